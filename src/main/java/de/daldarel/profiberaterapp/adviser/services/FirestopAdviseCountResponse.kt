/*
 * Holds three integer counts and a facet list read from a JSON reply;
 * FirestopAdviseCountResponseJsonAdapter maps it to and from JSON.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirestopAdviseCountResponse(
    val adviseCount: Int,
    val familyCount: Int,
    val pdfCount: Int,
    val facets: List<AdviceParameter.FirestopAdviseFacet>,
)

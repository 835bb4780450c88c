/*
 * Site record with its pages, modification details and identifiers; only the five trailing Int
 * fields may be null, and every other field must be set.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SiteModel (
    val hasPicture: Boolean,
    val lastModifiedAt: Long,
    val lastModifiedBy: String,
    val name: String,
    val pages: List<PageModel>,
    val role: String,
    val siteId: Long,
    val title: String,
    val assemblyProtocols: Int?,
    val firestopLabels: Int?,
    val identifiableProducts: Int?,
    val iotBoxes: Int?,
    val digitalWashers: Int?
)

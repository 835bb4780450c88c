/*
 * Holds facets, a ready flag and ambiguous parameter names as one JSON object.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdviserFacetsModel(
    val facets: List<FacetModel>,
    val ready: Boolean,
    val ambiguousParameters: List<String>,
)

/*
 * Immutable record of an area with eight non-null fields, one of them a list of pages, whose JSON
 * adapter Moshi generates because of the JsonClass annotation.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AreaModel(
    val areaId: Long,
    val hasPlan: Boolean,
    val lastModifiedAt: Long,
    val lastModifiedBy: String,
    val name: String,
    val pages: List<PageModel>,
    val system: Boolean,
    val title: String
)

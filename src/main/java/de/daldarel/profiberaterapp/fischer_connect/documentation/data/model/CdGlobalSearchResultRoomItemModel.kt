/*
 * Holds one room hit of a global search; Moshi reads and writes it through
 * CdGlobalSearchResultRoomItemModelJsonAdapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdGlobalSearchResultRoomItemModel(
    val id: String,
    val name: String,
    val siteId: String,
    val siteName: String,
    val areaId: String,
    val areaName: String
)

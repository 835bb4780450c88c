/*
 * Pairs a site role with its list of area items for Moshi serialization.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
class CmAreaListModel(
    val siteRole: String,
    val areas: List<CmAreaListItemModel>
)

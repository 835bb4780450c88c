/*
 * Wraps a site role together with the list of area entries that belong to it.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdAreaListModel(
    val siteRole: String,
    val areas: List<CdAreaListItemModel>
)

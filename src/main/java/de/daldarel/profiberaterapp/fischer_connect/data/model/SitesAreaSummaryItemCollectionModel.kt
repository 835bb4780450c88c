/*
 * Wraps a list of area summaries that is read and written as a JSON object with one items key.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SitesAreaSummaryItemCollectionModel(
    val items: List<SitesAreaSummaryItemModel>,
)

/*
 * Wraps a list of site summaries, which is read and written as a JSON object's items field.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SiteSummaryItemCollectionModel(
    val items: List<SiteSummaryItemModel>
)

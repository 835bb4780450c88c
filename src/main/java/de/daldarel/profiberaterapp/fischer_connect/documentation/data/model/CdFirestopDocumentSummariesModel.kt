/*
 * Holds a site role together with its list of document summary items, mapped to JSON by Moshi.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopDocumentSummariesModel(
    val siteRole: String,
    val items: List<CdFirestopDocumentSummaryItemModel>
)

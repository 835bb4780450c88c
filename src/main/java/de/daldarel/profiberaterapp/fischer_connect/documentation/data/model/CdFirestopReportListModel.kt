/*
 * Wraps the list of report entries read from a JSON items array.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopReportListModel(
    val items: List<CdFirestopReportListItemModel>
)

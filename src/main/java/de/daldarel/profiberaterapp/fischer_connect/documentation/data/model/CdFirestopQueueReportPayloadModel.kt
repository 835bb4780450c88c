/*
 * Carries a report name, a notifyReadiness flag and four nullable filters: three strings and one
 * date range model.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopQueueReportPayloadModel(
    val name: String,
    val notifyReadiness: Boolean,
    val statusFilter: String?,
    val installerFilter: String?,
    val productFilter: String?,
    val dateFilter: CdFirestopReportDateRangeModel?
)

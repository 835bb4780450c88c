/*
 * Holds one report's fields. Its generated Moshi adapter lets size, the three filters and
 * dateFilter be null or absent.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopReportModel(
    val id: String,
    val name: String,
    val status: String,
    val size: Long?,
    val statusFilter: String?,
    val installerFilter: String?,
    val productFilter: String?,
    val dateFilter: CdFirestopReportDateRangeModel?,
    val createdBy: String,
    val createdAt: Long,
)

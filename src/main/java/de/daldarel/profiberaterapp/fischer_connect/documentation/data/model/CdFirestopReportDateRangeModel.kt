/*
 * Holds a date range as two required strings, dateFrom and dateUntil.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopReportDateRangeModel(
    val dateFrom: String,
    val dateUntil: String
)

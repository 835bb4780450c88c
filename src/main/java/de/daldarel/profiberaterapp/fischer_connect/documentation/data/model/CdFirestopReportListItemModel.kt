/*
 * One report list entry; of its six fields only size may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopReportListItemModel(
    val id: String,
    val name: String,
    val status: String,
    val size: Long?,
    val createdBy: String,
    val createdAt: Long
)

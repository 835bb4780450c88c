/*
 * Summary of one area: id, plan and system flags, last change time and author, name, and per-area
 * counts that may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class SitesAreaSummaryItemModel(
    val areaId: Long,
    val hasPlan: Boolean,
    val lastModifiedAt: Date,
    val lastModifiedBy: String,
    val name: String,
    val system: Boolean,
    val assemblyProtocols: Int?,
    val firestopLabels: Int?,
    val identifiableProducts: Int?,
    val iotBoxes: Int?,
    val digitalWashers: Int?,
)

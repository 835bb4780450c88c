/*
 * Holds one scan result: site, area and document are required, while room and plan are optional.
 * Moshi generates its adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopScanResponseModel(
    val siteId: Long,
    val siteName: String,
    val areaNumber: Int,
    val areaName: String,
    val roomNumber: Int?,
    val roomName: String?,
    val planId: String?,
    val document: CdFirestopDocumentModel,
)

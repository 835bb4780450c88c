/*
 * Top-level gateway summary: site role, gateway items and units, mapped to JSON by Moshi.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorGatewaySummaryModel(
    val siteRole: String,
    val items: List<CmSensorGatewaySummaryItemModel>,
    val units: CmUnitsModel
)

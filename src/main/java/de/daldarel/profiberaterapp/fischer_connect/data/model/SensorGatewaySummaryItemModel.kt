/*
 * Holds one sensor gateway's summary as parsed from JSON: anchors, identity, battery state,
 * connector count, provisioning time, status and an optional plan location; only batteryLevel and
 * poi may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

@JsonClass(generateAdapter = true)
data class SensorGatewaySummaryItemModel(
    val anchors: List<AnchorModel>,
    val gatewayId: String,
    val lowBattery: Boolean,
    val batteryLevel: Double?,
    val numConnectors: Int,
    val name: String,
    val provisionedAt: Long,
    val status: String,
    val statusLabel: String,
    val poi: CmcdPlanLocationModel?,
)

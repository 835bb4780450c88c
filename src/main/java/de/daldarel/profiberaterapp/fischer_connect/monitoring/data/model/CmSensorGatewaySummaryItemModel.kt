/*
 * Holds one gateway's summary with its status, port count, battery data, provisioning time as a
 * Long and its anchor list; batteryLevel and location are the only nullable properties, and
 * @JsonClass requests a dedicated Moshi adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

@JsonClass(generateAdapter = true)
class CmSensorGatewaySummaryItemModel(
    val gatewayId: String,
    val name: String,
    val status: String,
    val statusLabel: String,
    val numPorts: Int,
    val batteryLevel: Int?,
    val lowBattery: Boolean,
    val location: CmcdPlanLocationModel?,
    val provisionedAt: Long,
    val anchors: List<CmSensorAnchorSummaryModel>
)

/*
 * Immutable description of one sensor gateway, with its anchors, battery and temperature readings,
 * timestamps, properties and units.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

/**
 * Moshi generates this class's JSON adapter, with each property name used as its JSON key.
 * Non-null properties without defaults must appear in the input.
 */
@JsonClass(generateAdapter = true)
data class SensorGatewayModel(
  val anchors: List<AnchorModel>,
  val batteryLevel: Double?,
  val batteryTemperature: Double?,
  val boardTemperature: Double?,
  val desiredAt: Long,
  val errorMessage: String?,
  val gatewayId: String,
  val heartbeatAt: Long?,
  val lastModifiedAt: Long,
  val lastModifiedBy: String,
  val lowBattery: Boolean,
  val name: String,
  val numConnectors: Int,
  val poi: CmcdPlanLocationModel?,
  val properties: Map<String, SensorPropertyModel>,
  val provisionedAt: Long,
  val reportedAt: Long?,
  val signalStrength: Int?,
  val status: String,
  val statusLabel: String,
  val units: UnitsModel
)

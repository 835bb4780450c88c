package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.data.model.UnitsModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

/**
 * A data transfer model for the representation
 * of a sensor gateway.
 * */
@JsonClass(generateAdapter = true)
class SensorGatewayModel constructor(
  val gatewayId: String,
  val name: String,
  val status: String,
  val statusLabel: String,
  val errorMessage: String?,
  val signalStrength: Int?,
  val batteryLevel: Int?,
  val lowBattery: Boolean,
  val temperature: Float?,
  val provisionedAt: Long,
  val heartbeatAt: Long?,
  val desiredAt: Long,
  val reportedAt: Long?,
  val poi: CmcdPlanLocationModel?,
  val numConnectors: Int,
  val properties: SensorGatewayPropertiesModel,
  val anchors: List<SensorAnchorSummaryModel>,
  val units: UnitsModel,
  val lastModifiedBy: String,
  val lastModifiedAt: Long,
  val etag: String,
)

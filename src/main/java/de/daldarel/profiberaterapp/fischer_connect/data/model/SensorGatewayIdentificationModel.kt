/*
 * Data class with a required provisioned flag and nullable heartbeat intervals and gateway.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SensorGatewayIdentificationModel(
  val heartbeatIntervals: List<HeartbeatIntervalModel>?,
  val provisioned: Boolean,
  val sensorGateway: SensorGatewayWithParentsModel?
)

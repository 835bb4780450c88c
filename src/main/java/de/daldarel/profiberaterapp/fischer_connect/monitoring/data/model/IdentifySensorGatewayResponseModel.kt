/*
 * Response to identifying a sensor gateway: a provisioned flag plus optional heartbeat interval
 * choices and the gateway with its parents.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.data.model.SensorGatewayWithParentsModel

@JsonClass(generateAdapter = true)
class IdentifySensorGatewayResponseModel(
    val provisioned: Boolean,
    val heartbeatIntervals: List<HeartbeatIntervalModel>?,
    val sensorGateway: SensorGatewayWithParentsModel?,
)

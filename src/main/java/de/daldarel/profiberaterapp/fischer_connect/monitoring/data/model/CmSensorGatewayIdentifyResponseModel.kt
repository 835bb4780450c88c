/*
 * Identify response with a required provisioned flag plus optional heartbeat interval choices and
 * gateway details.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorGatewayIdentifyResponseModel(
    val provisioned: Boolean,
    val heartbeatIntervals: List<CmSensorGatewayHeartbeatIntervalModel>?,
    val sensorGateway: CmSensorGatewayWithParentsModel?
)

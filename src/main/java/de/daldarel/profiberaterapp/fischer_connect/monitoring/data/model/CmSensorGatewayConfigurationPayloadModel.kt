/*
 * Carries a gateway's optional name and required integer heartbeat interval as a JSON model.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorGatewayConfigurationPayloadModel(
    val name: String?,
    val heartbeatInterval: Int
)

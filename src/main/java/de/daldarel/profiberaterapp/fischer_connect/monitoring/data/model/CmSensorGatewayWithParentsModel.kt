/*
 * Pairs one sensor gateway with the ids and names of its site, its area and, when present, its
 * room.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorGatewayWithParentsModel(
    val siteId: String,
    val siteName: String,
    val areaId: String,
    val areaName: String,
    val roomId: String?,
    val roomName: String?,
    val sensorGateway: CmSensorGatewayModel
)

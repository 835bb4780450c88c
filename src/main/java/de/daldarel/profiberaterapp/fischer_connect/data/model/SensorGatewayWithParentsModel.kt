/*
 * Pairs a sensor gateway with its area and site ids and names, read and written by Moshi.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SensorGatewayWithParentsModel(
  val areaId: Long,
  val areaName: String,
  val sensorGateway: SensorGatewayModel,
  val siteId: Long,
  val siteName: String
)

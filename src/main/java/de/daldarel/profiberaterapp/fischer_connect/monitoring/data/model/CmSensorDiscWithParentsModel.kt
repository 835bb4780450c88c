/*
 * Pairs a sensor disc with its site and area ids and names plus an optional room; Moshi maps the
 * class through its adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorDiscWithParentsModel(
  val siteId: String,
  val siteName: String,
  val areaId: String,
  val areaName: String,
  val roomId: String?,
  val roomName: String?,
  val disc: CmSensorDiscModel
)

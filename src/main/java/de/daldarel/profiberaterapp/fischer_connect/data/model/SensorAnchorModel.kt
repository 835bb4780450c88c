/*
 * Holds the state of one sensor anchor for JSON mapping; lastForce, lastTemperature and taredAt
 * may be null, and the other fields are required.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SensorAnchorModel(
    val alert: Boolean,
    val anchorId: String,
    val configured: Boolean,
    val connector: Int,
    val lastForce: Double?,
    val lastTemperature: Double?,
    val name: String,
    val properties: Map<String, SensorPropertyModel>,
    val taredAt: Long?,
    val units: UnitsModel
)

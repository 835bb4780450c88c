/*
 * Holds three strings, for percent, temperature and torque, that come with each telemetry series.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorDiscUnitsModel(
    val percent: String,
    val temperature: String,
    val torque: String
)

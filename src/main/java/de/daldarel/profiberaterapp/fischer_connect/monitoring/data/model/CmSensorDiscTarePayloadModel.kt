package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

/**
 * torque is optional; loadSignal and temperature must be present and non-null.
 */
@JsonClass(generateAdapter = true)
class CmSensorDiscTarePayloadModel(
    val loadSignal: Int,
    /** This is the current temperature for the sensor */
    val temperature: Float,
    val torque: Int?,
)

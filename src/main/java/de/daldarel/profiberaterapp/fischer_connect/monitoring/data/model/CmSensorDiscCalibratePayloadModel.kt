/*
 * Carries zero and load signals, a temperature and an optional torque for calibrating a sensor
 * disc.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorDiscCalibratePayloadModel(
    val zeroSignal: Int,
    val loadSignal: Int,
    val temperature: Float,
    val torque: Int?
)

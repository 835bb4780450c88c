/*
 * Holds success, temperature and load, two nullable thresholds and two boolean flags; every field
 * except the thresholds is required.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SensorAnchorBimMeasurementWithAlertsModel(
    val success: Boolean,
    val temperature: Float,
    val load: Float,
    val temperatureThreshold: Float?,
    val loadThreshold: Float?,
    val temperatureThresholdViolated: Boolean,
    val loadThresholdViolated: Boolean,
)

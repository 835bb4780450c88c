/*
 * Holds one telemetry sample: a time stamp with a percent reading and a temperature reading.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CmSensorDiscTelemetryItemModel(
    val timestamp: Long,
    val percent: Float,
    val temperature: Float
)

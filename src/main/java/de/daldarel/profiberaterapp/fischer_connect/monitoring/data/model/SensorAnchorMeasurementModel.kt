/*
 * A single timestamped temperature and force reading, exchanged as JSON through Moshi.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SensorAnchorMeasurementModel(
    val timestamp: Long,
    val temperature: Float,
    val force: Float,
)

/*
 * Holds a list of sensor anchor measurements together with the units that describe them.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorAnchorTelemetryModel(
    val values: List<SensorAnchorMeasurementModel>,
    val units: CmUnitsModel
)

/*
 * Holds one telemetry response: a list of measurements, their units and an etag, all required.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.data.model.UnitsModel

@JsonClass(generateAdapter = true)
class SensorAnchorTelemetryModel(
  val values: List<SensorAnchorMeasurementModel>,
  val units: UnitsModel,
  val etag: String
)

/*
 * Groups a list of telemetry samples with one units object.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorDiscTelemetryModel(
    val values: List<CmSensorDiscTelemetryItemModel>,
    val units: CmSensorDiscUnitsModel
)

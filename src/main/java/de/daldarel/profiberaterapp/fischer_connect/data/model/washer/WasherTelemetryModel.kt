package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.data.model.UnitsModel

/**
 * Repräsentiert die Telemetriedaten eines Washers.
 */
@JsonClass(generateAdapter = true)
data class WasherTelemetryModel(
    val values: List<ValueModel>,
    val units: UnitsModel,
)

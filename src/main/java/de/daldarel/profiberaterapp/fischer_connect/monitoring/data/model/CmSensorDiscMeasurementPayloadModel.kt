package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

/** JSON payload for a CMCD sensor disc measurement. */
@JsonClass(generateAdapter = true)
class CmSensorDiscMeasurementPayloadModel(
    val signal: Int,
    val temperature: Float,
    val notes: String?,
)

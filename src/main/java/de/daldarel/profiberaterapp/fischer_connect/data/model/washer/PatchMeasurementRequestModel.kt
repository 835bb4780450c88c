package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonClass

/**
 * Notes to be set on a measurement.
 */
@JsonClass(generateAdapter = true)
data class PatchMeasurementRequestModel(
    val notes: String?
)

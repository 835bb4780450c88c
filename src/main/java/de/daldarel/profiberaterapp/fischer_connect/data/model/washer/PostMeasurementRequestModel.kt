package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonClass

/**
 * A new measurement of a washer.
 */
@JsonClass(generateAdapter = true)
data class PostMeasurementRequestModel(
    val notes: String?,
    val signal: Int,
    val temperature: Int
)

package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonClass

/**
 * Tare values to be set for the washer.
 */
@JsonClass(generateAdapter = true)
data class PatchTareRequestModel(
        val loadSignal: Int,
        val temperature: Int,
        val torque: Int?
)

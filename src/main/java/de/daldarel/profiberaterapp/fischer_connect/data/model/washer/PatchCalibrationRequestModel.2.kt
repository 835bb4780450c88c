package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonClass

/**
 * Calibration values to be set for the washer.
 */
@JsonClass(generateAdapter = true)
data class PatchCalibrationRequestModel(
        val loadSignal: Int,
        val temperature: Int,
        val zeroSignal: Int
)

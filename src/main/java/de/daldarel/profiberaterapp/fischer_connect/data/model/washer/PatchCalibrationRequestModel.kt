/*
 * Moshi maps these three required integers to one JSON object.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

@com.squareup.moshi.JsonClass(generateAdapter = true)
data class PatchCalibrationRequestModel(
    val loadSignal: Int,
    val temperature: Int,
    val zeroSignal: Int
)

/*
 * Pairs a success flag with a message; both are required in JSON.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SensorAnchorBimFailureModel(
    val success: Boolean,
    val message: String
)

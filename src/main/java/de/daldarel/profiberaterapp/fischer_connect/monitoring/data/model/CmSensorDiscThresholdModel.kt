/*
 * Describes one threshold entry with a status, an integer threshold, a label and a hint.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorDiscThresholdModel(
    val status: String,
    val threshold: Int,
    val label: String,
    val hint: String
)

/*
 * Carries fourteen values that are read from and written to JSON by the Moshi adapter requested
 * through @JsonClass; telemetryInterval is the only non-nullable one, so it alone must be present
 * and non-null in the input.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorAnchorConfigurationPayloadModel(
    val name: String?,
    val environmentSwitch: Boolean?,
    val environment: String?,
    val surfaceSwitch: Boolean?,
    val surface: String?,
    val torqueSwitch: Boolean?,
    val torque: Int?,
    val telemetryInterval: String,
    val temperatureThresholdsSwitch: Boolean?,
    val minTemperature: Float?,
    val maxTemperature: Float?,
    val forceThresholdsSwitch: Boolean?,
    val minForce: Float?,
    val maxForce: Float?,
)

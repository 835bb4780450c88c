/*
 * Holds an anchor's configurable settings, each of them a PropertyModel. Boolean switches
 * accompany the environment, surface and torque settings and the temperature and force threshold
 * pairs. SensorAnchorModel reads it from its required properties key.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SensorAnchorPropertiesModel(
    val name: PropertyModel,
    val environmentSwitch: Boolean,
    val environment: PropertyModel,
    val surfaceSwitch: Boolean,
    val surface: PropertyModel,
    val torqueSwitch: Boolean,
    val torque: PropertyModel,
    val telemetryInterval: PropertyModel,
    val temperatureThresholdsSwitch: Boolean,
    val minTemperature: PropertyModel,
    val maxTemperature: PropertyModel,
    val forceThresholdsSwitch: Boolean,
    val minForce: PropertyModel,
    val maxForce: PropertyModel,
)

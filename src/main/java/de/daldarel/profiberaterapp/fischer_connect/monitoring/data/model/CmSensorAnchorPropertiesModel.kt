package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

/**
 * Configurable properties of a sensor anchor.
 */
@JsonClass(generateAdapter = true)
class CmSensorAnchorPropertiesModel(
    val name: CmSensorPropertyModel,
    val environmentSwitch: Boolean,
    val environment: CmSensorPropertyModel,
    val surfaceSwitch: Boolean,
    val surface: CmSensorPropertyModel,
    val torqueSwitch: Boolean,
    val torque: CmSensorPropertyModel,
    val telemetryInterval: CmSensorPropertyModel,
    val temperatureThresholdsSwitch: Boolean,
    val minTemperature: CmSensorPropertyModel,
    val maxTemperature: CmSensorPropertyModel,
    val forceThresholdsSwitch: Boolean,
    val minForce: CmSensorPropertyModel,
    val maxForce: CmSensorPropertyModel,
)

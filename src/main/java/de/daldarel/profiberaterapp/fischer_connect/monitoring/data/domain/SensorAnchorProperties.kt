package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.EnvironmentSwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ForceThresholdsSwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SurfaceSwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TemperatureThresholdSwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TorqueSwitch

import kotlinx.parcelize.Parcelize

/**
 * Property bag for the sensor anchor properties.
 */
@Deprecated("")
@Parcelize
internal class SensorAnchorProperties(
    val name: Property,
    val environmentSwitch: EnvironmentSwitch,
    val environment: Property,
    val surfaceSwitch: SurfaceSwitch,
    val surface: Property,
    val torqueSwitch: TorqueSwitch,
    val torque: Property,
    val telemetryInterval: CmSensorProperty,
    val temperatureThresholdsSwitch: TemperatureThresholdSwitch,
    val minTemperature: Property,
    val maxTemperature: Property,
    val forceThresholdsSwitch: ForceThresholdsSwitch,
    val minForce: Property,
    val maxForce: Property,
) : Parcelable

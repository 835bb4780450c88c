/*
 * Holds one set of sensor anchor configuration values so it can be handed between Android
 * components as a Parcelable. Most settings appear as a switch-typed field followed by the value
 * field or fields it groups with, and every one of them may be null. Only telemetryInterval is
 * required.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.TelemetryInterval
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Environment
import de.daldarel.profiberaterapp.fischer_connect.data.domain.EnvironmentSwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ForceThresholdsSwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MaxForce
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MaxTemperature
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MinForce
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MinTemperature
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Surface
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SurfaceSwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TemperatureThresholdSwitch
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TorqueSwitch
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the parcel code from the primary constructor, so every property type must be
 * one it can write, and nulls come back as null. Being a plain class rather than a data class,
 * instances compare by identity, not by value.
 */
@Parcelize
class CmSensorAnchorConfigurationPayload(
    val name: Name?,

    val environmentSwitch: EnvironmentSwitch?,
    val environment: Environment?,

    val surfaceSwitch: SurfaceSwitch?,
    val surface: Surface?,

    val torqueSwitch: TorqueSwitch?,
    val torque: Torque?,

    val telemetryInterval: TelemetryInterval,

    val temperatureThresholdsSwitch: TemperatureThresholdSwitch?,
    val minTemperature: MinTemperature?,
    val maxTemperature: MaxTemperature?,

    val forceThresholdsSwitch: ForceThresholdsSwitch?,
    val minForce: MinForce?,
    val maxForce: MaxForce?,
) : Parcelable

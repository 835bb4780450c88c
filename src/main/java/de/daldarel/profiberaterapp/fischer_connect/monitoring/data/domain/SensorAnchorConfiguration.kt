package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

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
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation

import kotlinx.parcelize.Parcelize

/**
 * The sensor anchors current configuration.
 */
@Deprecated("")
@Parcelize
internal class SensorAnchorConfiguration(
    val name: Name?,
    val environmentSwitch: EnvironmentSwitch?,
    val environment: String?,
    val surfaceSwitch: SurfaceSwitch?,
    val surface: Surface?,
    val torqueSwitch: TorqueSwitch?,
    val torque: Torque?,
    val telemetryInterval: CmSensorProperty,
    val temperatureThresholdsSwitch: TemperatureThresholdSwitch?,
    val minTemperature: MinTemperature?,
    val maxTemperature: MaxTemperature?,
    val forceThresholdsSwitch: ForceThresholdsSwitch?,
    val minForce: MinForce?,
    val maxForce: MaxForce?,
    /**
     * The location of the POI (point of interest) this sensor anchor is assigned to
     */
    val poi: CmcdPlanLocation?,
) : Parcelable

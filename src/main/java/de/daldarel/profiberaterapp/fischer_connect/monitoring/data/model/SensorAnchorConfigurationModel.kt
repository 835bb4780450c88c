/*
 * Holds one sensor anchor's configuration as exchanged in JSON through Moshi. Every property may
 * be null except telemetryInterval, which its adapter rejects when the key is absent or null.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

@JsonClass(generateAdapter = true)
class SensorAnchorConfigurationModel(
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
    val poi: CmcdPlanLocationModel?,
)

/*
 * Turns a toggle of the temperature-threshold switch into an update of the sensor anchor's
 * properties.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import de.daldarel.profiberaterapp.fischer_connect.data.domain.TemperatureThresholdSwitch
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorProperties

internal class SensorAnchorTemperatureThresholdUpdate(
    private val onUpdate: (CmSensorAnchorProperties) -> Unit,
    private val sensorAnchor: CmSensorAnchor
) : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        // Every field except temperatureThresholdsSwitch is copied from the properties of the
        // anchor given at construction. The enabled flag is wrapped as given, and the whole result
        // goes to onUpdate.
        onUpdate(
            sensorAnchor.properties.copy(
                temperatureThresholdsSwitch = TemperatureThresholdSwitch(
                    enabled
                ),
            )
        )
    }
}

/*
 * Turns a toggle of the force-thresholds switch into an update of the sensor anchor's properties.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import de.daldarel.profiberaterapp.fischer_connect.data.domain.ForceThresholdsSwitch
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorProperties

internal class SensorAnchorForceThresholdsUpdate(
    private val onUpdate: (CmSensorAnchorProperties) -> Unit,
    private val sensorAnchor: CmSensorAnchor
) : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        // The whole properties object is rebuilt from the anchor given at construction with only
        // forceThresholdsSwitch replaced, so onUpdate receives every other field unchanged.
        onUpdate(
            sensorAnchor.properties.copy(
                forceThresholdsSwitch = ForceThresholdsSwitch(
                    enabled
                ),
            )
        )
    }
}

/*
 * Shows a sensor anchor's torque setting as an always-enabled text field in the anchor's torque
 * unit. Input is validated through that unit's checkInput, and edits are sent to onUpdate as a
 * copy of the anchor's properties.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Units
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorProperties
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorProperty
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.SettingTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.checkInput

internal class SensorAnchorTorqueContent(
    private val sensorAnchor: CmSensorAnchor,
    private val torque: CmSensorProperty,
    private val onUpdate: (CmSensorAnchorProperties) -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The cast throws if units.torque is not a Units.Unit. The label and text are read from
        // the torque argument, but an edit is written into sensorAnchor.properties.torque. When
        // torque has no value, the field starts with no text.
        SettingTextField(
            unit = sensorAnchor.units.torque as Units.Unit,
            label = torque.label.value,
            enabled = true,
            propertyLabel = torque::label,
            propertyText = { torque.value?.value ?: "" },
            checkInput = sensorAnchor.units.torque::checkInput,
            onUpdate = {
                onUpdate(sensorAnchor.properties.copy(
                    torque = sensorAnchor.properties.torque.copy(value = it)
                ))
            }
        )
    }
}

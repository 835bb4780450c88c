/*
 * Renders a dropdown that is always enabled for the environment property. Its entries are that
 * property's enum options, shown through PropertyEnumLabelMapper. Picking one sends onUpdate a
 * copy of the anchor's properties in which only the environment's value is replaced.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorProperties
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorProperty
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.findCurrentOrDefault
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultDropDown

internal class SensorPropertyDropDown(
    private val settingsModifier: Modifier,
    private val environment: CmSensorProperty,
    private val onUpdate: (CmSensorAnchorProperties) -> Unit,
    private val sensorAnchor: CmSensorAnchor
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DefaultDropDown(
            modifier = settingsModifier,
            enabled = true,
            currentValue = environment.enums.findCurrentOrDefault(environment.value).label.value,
            values = environment.enums,
            displayText = PropertyEnumLabelMapper,
            clicked = {
                onUpdate(
                    sensorAnchor.properties.copy(
                        environment = sensorAnchor.properties.environment.copy(
                            value = this.value
                        )
                    )
                )
            }
        )
    }
}

/*
 * Shows a sensor anchor's minimum and maximum force limits as a two-field switch in the anchor's
 * force unit. Editing either field sends onUpdate a full copy of the anchor's properties with only
 * that limit's value replaced.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Units
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorProperties
import de.daldarel.profiberaterapp.fischer_connect.ui.common.TwoFieldSwitch

internal class SensorAnchorForceSwitchContent(
    private val sensorAnchor: CmSensorAnchor,
    private val onUpdate: (CmSensorAnchorProperties) -> Unit
) : @Composable (ColumnScope, Boolean) -> Unit {

    /**
     * The enabled flag comes from the caller and is passed straight to the switch, so the caller
     * decides whether both fields can be edited.
     */
    @Composable
    override fun invoke(switchScope: ColumnScope, enabled: Boolean) {
        // The cast throws ClassCastException if units.force is any other Units subtype. Both
        // callbacks copy from sensorAnchor.properties as held here, so an edit to one limit sends
        // the other limit with its value from this same snapshot.
        TwoFieldSwitch(
            unit = sensorAnchor.units.force as Units.Unit,
            firstProperty = sensorAnchor.properties.minForce,
            onFirstPropertyUpdate = {
                onUpdate(
                    sensorAnchor.properties.copy(
                        minForce = sensorAnchor.properties.minForce.copy(value = it),
                    )
                )
            },
            secondProperty = sensorAnchor.properties.maxForce,
            onSecondPropertyUpdate = {
                onUpdate(
                    sensorAnchor.properties.copy(
                        maxForce = sensorAnchor.properties.maxForce.copy(value = it),
                    )
                )
            },
            enabled = enabled,
        )
    }
}

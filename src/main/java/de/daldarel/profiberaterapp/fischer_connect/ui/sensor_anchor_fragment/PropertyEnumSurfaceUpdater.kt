/*
 * On each chosen option, builds a copy of the anchor's properties in which only the surface's
 * value becomes the option's value, and passes that copy to onUpdate.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorProperties
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorPropertyEnum

internal class PropertyEnumSurfaceUpdater(
    private val onUpdate: (CmSensorAnchorProperties) -> Unit,
    private val sensorAnchor: CmSensorAnchor
) : (CmSensorPropertyEnum) -> Unit {
    override fun invoke(option: CmSensorPropertyEnum) {
        onUpdate(
            sensorAnchor.properties.copy(
                surface = sensorAnchor.properties.surface.copy(value = option.value)
            )
        )
    }
}

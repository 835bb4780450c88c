/*
 * Renders one enumerated sensor-anchor property as an always-enabled drop-down. It shows the label
 * of the entry matched to the property's current value and lists all of its enum entries. A
 * selection flows through PropertyEnumSurfaceUpdater into onUpdate.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorProperties
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorProperty
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.findCurrentOrDefault
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultDropDown

/**
 * Supplies the drop-down for one enumerated sensor property as a composable lambda. Choosing an
 * entry is handled by PropertyEnumSurfaceUpdater, which gets the same onUpdate and sensorAnchor.
 */
internal class SensorAnchorDropDownContent(
    private val settingsModifier: Modifier,
    private val surface: CmSensorProperty,
    private val onUpdate: (CmSensorAnchorProperties) -> Unit,
    private val sensorAnchor: CmSensorAnchor
) : @Composable () -> Unit {

    /**
     * Each composition builds a new updater from the fields this object holds, so a selection is
     * applied to the sensorAnchor passed in at construction.
     */
    @Composable
    override fun invoke() {
        // Entry texts come from PropertyEnumLabelMapper, while the shown current text is read
        // directly from the label of the entry that findCurrentOrDefault returns.
        DefaultDropDown(
            modifier = settingsModifier,
            enabled = true,
            currentValue = surface.enums.findCurrentOrDefault(surface.value).label.value,
            values = surface.enums,
            displayText = PropertyEnumLabelMapper,
            clicked = PropertyEnumSurfaceUpdater(
                onUpdate = onUpdate,
                sensorAnchor = sensorAnchor
            ),
        )
    }
}

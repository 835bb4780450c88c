/*
 * Builds the lazy list rows of the sensor disc card: a section column, an optional status row, an
 * optional torque row, a divider, then one row per measurement. Every row gets the same event
 * callback, so input from any row reaches one handler.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusHint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscMeasurementListItem
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel

internal class MapCardContentItems(
    private val sensorDisc: CmSensorDisc,
    private val sectionModifier: Modifier,
    private val onEvent: (SensorDiscViewModel.Event) -> Unit,
) : Function1<LazyListScope, Unit> {
    /**
     * Rows are added in a fixed order, so a row's list position depends on which optional rows
     * were added before it.
     */
    override fun invoke(scope: LazyListScope) = scope.let { lazyListScope ->
        lazyListScope.item {
            SectionColumn(sectionModifier, onEvent)(this)
        }
        val statusLabel: StatusLabel? = sensorDisc.statusLabel
        val statusHint: StatusHint? = sensorDisc.statusHint
        // The status item is only shown when both label and hint are present
        if (statusLabel != null && statusHint != null) {
            lazyListScope.item {
                StatusSection(statusLabel, statusHint, onEvent)(this)
            }
        }
        val torque: Torque? = sensorDisc.torque
        // Without a torque value the torque row is skipped, but the divider below is still added.
        if (torque != null) {
            lazyListScope.item {
                TorqueSection(sectionModifier, torque.value)(this)
            }
        }
        lazyListScope.item {
            Divider(sectionModifier)
        }
        val list: List<CmSensorDiscMeasurementListItem> = sensorDisc.measurements
        // An empty measurement list adds no rows here, leaving only the rows above. Each
        // measurement is its own key, so the list must not hold two equal items.
        lazyListScope.items(
            count = list.size,
            key = { index -> list[index] },
            contentType = { null },
        ) { index ->
            val item = list[index]
            MeasurementItem(item = item, onEvent = onEvent)
        }
    }
}

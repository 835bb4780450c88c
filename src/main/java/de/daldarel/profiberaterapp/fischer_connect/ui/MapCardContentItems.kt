package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusHint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscMeasurementListItem
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel

/**
 * Builds the card's list in a fixed order: header, optional status, optional torque, divider, then
 * one row per measurement.
 */
internal class MapCardContentItems(
    private val sensorDisc: CmSensorDisc,
    private val sectionModifier: Modifier,
    private val onEvent: (SensorDiscViewModel.Event) -> Unit,
    private val dirty: Int,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) = scope.let { lazyListScope ->
        lazyListScope.item {
            MapCardSectionHeader(sectionModifier, onEvent, dirty)
        }
        // Fields are copied into locals so the null checks smart-cast and the item lambdas capture
        // the checked values.
        val sensorDisc2 = sensorDisc
        val statusLabel: StatusLabel? = sensorDisc2.statusLabel
        val statusHint: StatusHint? = sensorDisc2.statusHint
        // The status item is only shown when both label and hint are present
        if (statusLabel != null && statusHint != null) {
            lazyListScope.item {
                MapCardStatusItem(statusLabel, statusHint, onEvent, dirty)
            }
        }
        val torque: Torque? = sensorDisc2.torque
        if (torque != null) {
            val modifier = sectionModifier
            lazyListScope.item {
                MapCardTorqueItem(modifier, torque)
            }
        }
        lazyListScope.item {
            MapCardDivider(sectionModifier)
        }
        val list: List<CmSensorDiscMeasurementListItem> = sensorDisc2.measurements
        // Each measurement is its own key. Equal measurements would give duplicate keys, which
        // LazyList rejects. An empty list adds no rows, but the divider still shows.
        lazyListScope.items(
            count = list.size,
            key = { index -> list[index] },
            contentType = { null },
        ) { index ->
            val item = list[index]
            MapCardMeasurementItem(item, onEvent, dirty)
        }
    }
}

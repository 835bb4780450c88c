/*
 * Binds one washer item to an event sink as a no-argument callback; invoking it sends an
 * ItemClicked event carrying that item.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel

private class WashersContentScreenItemClicked(
    private val washerItem: CmSensorDiscSummaryItem,
    private val onEvent: (AreaViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        emitItemClicked()
    }

    /**
     * Callable directly; invoke() only delegates here.
     */
    fun emitItemClicked() {
        onEvent(AreaViewModel.Event.Ui.SensorDisc.ItemClicked(washerItem))
    }
}

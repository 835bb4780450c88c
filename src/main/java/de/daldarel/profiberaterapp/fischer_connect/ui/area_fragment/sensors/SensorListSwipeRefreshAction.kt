/*
 * Swipe-to-refresh handler for the sensor list that sends one SensorListSwipeRefresh event to
 * onEvent on each call.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel

internal class SensorListSwipeRefreshAction(

    private val onEvent: (AreaViewModel.Event) -> Unit

) : () -> Unit {

    override fun invoke() {
        onEvent(AreaViewModel.Event.Ui.SensorListSwipeRefresh)
    }
}

/*
 * Wraps view-model event callbacks as no-argument function objects, so a UI element can trigger a
 * marker-position edit just by invoking one. Each invocation forwards the matching
 * EditMarkerPosition UI event, gateway or sensor disc, to the supplied handler.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel

private class EditMarkerPositionAction(
    private val onEvent: (GatewayCreationProcessViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(GatewayCreationProcessViewModel.Event.Ui.EditMarkerPosition)
    }
}

/**
 * Sends event re-selecting a position for marker.
 */
class SensorDiscEditMarkerPositionAction(private val onEvent: (SensorDiscCreationProcessViewModel.Event) -> Unit) : () -> Unit {
    override fun invoke() = sendEditMarkerPosition()

    /**
     * Hands the event value to onEvent through let, so invoke's result is whatever onEvent
     * returns, which is Unit.
     */
    private fun sendEditMarkerPosition() =
        SensorDiscCreationProcessViewModel.Event.Ui.EditMarkerPosition.let(onEvent)
}

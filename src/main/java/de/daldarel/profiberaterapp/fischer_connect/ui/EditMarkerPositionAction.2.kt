package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel

/**
 * Sends event re-selecting a position for marker.
 */
class EditMarkerPositionAction(private val onEvent: (SensorDiscCreationProcessViewModel.Event) -> Unit) : () -> Unit {
    /**
     * Can be passed wherever a () -> Unit click callback is expected; each call sends one event.
     */
    override fun invoke() = sendEditMarkerPosition()

    private fun sendEditMarkerPosition() =
        SensorDiscCreationProcessViewModel.Event.Ui.EditMarkerPosition.let(onEvent)
}

package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel

/**
 * Usable wherever a plain () -> Unit is expected; each call sends one EditMarkerPosition event.
 */
private class EditMarkerPositionAction(
    private val onEvent: (GatewayCreationProcessViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(GatewayCreationProcessViewModel.Event.Ui.EditMarkerPosition)
    }
}

/*
 * Wraps each room passed in as a ConfirmDeleteRoom UI event and hands it to the view model through
 * onEvent.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomListItem

private class ConfirmDeleteRoomHandler(
    private val onEvent: (CdAreaViewModel.Event) -> Unit
) : (CdRoomListItem) -> Unit {
    override fun invoke(room: CdRoomListItem) {
        onEvent(CdAreaViewModel.Event.Ui.ConfirmDeleteRoom(room))
    }
}

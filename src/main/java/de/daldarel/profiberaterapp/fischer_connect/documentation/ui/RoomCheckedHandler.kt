/*
 * Reports a room marked as checked: the room is wrapped in a RoomMarkedAsChecked UI event and sent
 * to the view model through onEvent.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomListItem

private class RoomCheckedHandler(
    private val onEvent: (CdAreaViewModel.Event) -> Unit
) : (CdRoomListItem) -> Unit {
    override fun invoke(room: CdRoomListItem) {
        onEvent(CdAreaViewModel.Event.Ui.RoomMarkedAsChecked(room))
    }
}

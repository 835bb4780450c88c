/*
 * Sends a room edit to the view model: the room's id and the new CmcdRoomPayload are wrapped
 * together in an UpdateRoom UI event and passed to onEvent, with no checks or changes.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdRoomPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId

private class UpdateRoomHandler(
    private val onEvent: (CdAreaViewModel.Event) -> Unit
) : (RoomId, CmcdRoomPayload) -> Unit {
    override fun invoke(roomId: RoomId, updateRoomProperties: CmcdRoomPayload) {
        onEvent(CdAreaViewModel.Event.Ui.UpdateRoom(roomId, updateRoomProperties))
    }
}

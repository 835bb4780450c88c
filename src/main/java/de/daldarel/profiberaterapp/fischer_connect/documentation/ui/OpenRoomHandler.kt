/*
 * Forwards a room to the view model as an OpenRoom UI event through onEvent; the class is
 * internal, so other files in the module can use it.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomListItem

internal class OpenRoomHandler(
    private val onEvent: (CdAreaViewModel.Event) -> Unit
) : (CdRoomListItem) -> Unit {
    override fun invoke(room: CdRoomListItem) {
        onEvent(CdAreaViewModel.Event.Ui.OpenRoom(room))
    }
}

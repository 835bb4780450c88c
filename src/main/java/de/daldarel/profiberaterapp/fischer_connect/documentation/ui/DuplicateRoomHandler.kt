/*
 * Turns a duplicate request into a view-model event: the CreateDuplicateProps keyed by RoomId are
 * wrapped unchanged in a DuplicateRoom UI event and passed to onEvent.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CreateDuplicateProps
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId

private class DuplicateRoomHandler(
    private val onEvent: (CdAreaViewModel.Event) -> Unit
) : (CreateDuplicateProps<RoomId>) -> Unit {
    override fun invoke(props: CreateDuplicateProps<RoomId>) {
        onEvent(CdAreaViewModel.Event.Ui.DuplicateRoom(props))
    }
}

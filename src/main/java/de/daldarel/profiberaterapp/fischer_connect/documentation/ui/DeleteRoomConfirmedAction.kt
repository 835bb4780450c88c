/*
 * When invoked, sends DeleteRoomConfirmed with the item taken from the captured state. That state
 * must be a DeleteRoomConfirmation, or the cast throws ClassCastException.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel.State

internal class DeleteRoomConfirmedAction(private val onEvent: (Event) -> Unit, private val state: State) : () -> Unit {
    override fun invoke() {
        onEvent(Event.Ui.DeleteRoomConfirmed((state as State.DeleteRoomConfirmation).item))
    }
}

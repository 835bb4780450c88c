/*
 * When invoked, sends MarkRoomAsCheckedCanceled to the given callback, so it can serve as a
 * no-argument dialog action.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel.Event

internal class MarkRoomAsCheckedCanceledAction(private val onEvent: (Event) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(Event.Ui.MarkRoomAsCheckedCanceled)
    }
}

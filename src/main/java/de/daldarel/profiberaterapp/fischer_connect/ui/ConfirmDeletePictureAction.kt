/*
 * Wraps the event callback as a no-argument function that sends the ConfirmDeletePicture UI event
 * when invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel.Event.Ui

internal class ConfirmDeletePictureAction(
    private val onEvent: (Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(Ui.ConfirmDeletePicture)
    }
}

/*
 * Acts as a no-argument dialog handler that reports a confirmed alert dialog to the view model's
 * event callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState

internal class AlertConfirmAction(
    val onEvent: (CmAreasViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        // A new event object is built on every invocation.
        val event: CmAreasViewModel.Event.Ui =
            CmAreasViewModel.Event.Ui.AlertDialogEvent(
                ConfirmationAlertDialogState.Event.Confirmed
            )
        onEvent(event)
    }
}

/*
 * Acts as a no-argument dialog handler that reports an aborted alert dialog to the view model's
 * event callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState

internal class AlertDismissAction(
    val onEvent: (CmAreasViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Aborted, not Confirmed, is wrapped here, and a fresh event is built on every invocation.
        val event: CmAreasViewModel.Event.Ui =
            CmAreasViewModel.Event.Ui.AlertDialogEvent(
                ConfirmationAlertDialogState.Event.Aborted
            )
        onEvent(event)
    }
}

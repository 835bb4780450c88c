/*
 * Shows the area delete confirmation, driven entirely by view model state. The dialog is composed
 * only while confirmationAlertDialogState is Showing. Dismiss sends an AlertDialogEvent with
 * Aborted and confirm sends one with Confirmed, both through onEvent. Nothing here hides the
 * dialog, so it closes only when the view model moves the state away from Showing.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState

internal class AreasUiDeleteDialog(
    private val state: CdSiteViewModel.State,
    private val onEvent: (CdSiteViewModel.Event) -> Unit
) {
    @Composable
    operator fun invoke() {
        // In any state other than Showing, nothing is composed, so no dialog is shown.
        if (state.data.confirmationAlertDialogState is ConfirmationAlertDialogState.Showing) {
            DefaultAlertDialog(
                title = stringResource(R.string.dialog_delete),
                message = stringResource(R.string.fc_confirm_delete_area_with_content),
                checkBoxTitle = stringResource(R.string.delete_not_reversable),
                onDismiss = {
                    onEvent(
                        CdSiteViewModel.Event.Ui.AlertDialogEvent(
                            ConfirmationAlertDialogState.Event.Aborted
                        )
                    )
                },
                onConfirm = {
                    onEvent(
                        CdSiteViewModel.Event.Ui.AlertDialogEvent(
                            ConfirmationAlertDialogState.Event.Confirmed
                        )
                    )
                }
            )
        }
    }
}

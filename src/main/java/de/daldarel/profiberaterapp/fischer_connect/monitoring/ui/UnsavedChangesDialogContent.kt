/*
 * Shows the discard-changes alert only while the view model state is ChangesNotSavedDialog, and
 * draws nothing for any other state. Both buttons send UI events back through the handler, so the
 * view model decides whether the edits are dropped.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog

/**
 * Display a data change dialog if needed
 */
internal class UnsavedChangesDialogContent(
    private val state: CmEditSiteViewModel.State,
    private val onEvent: (CmEditSiteViewModel.Event) -> Unit,
    dirty: Int)
    : @Composable () -> Unit {
    /**
     * Take care of displaying the dialog in the
     * composable
     */
    @Composable
    override fun invoke() {
        // This is the same check as in ChangesNotSavedPredicate, so the dialog is drawn exactly
        // when that predicate returns true for the same state.
        if (state is CmEditSiteViewModel.State.ChangesNotSavedDialog) {
            // Inside let, it is DiscardChangedDismissed. Cancel therefore sends the dismissal
            // event, while confirm sends DiscardChangedConfirmed.
            CmEditSiteViewModel.Event.Ui.DiscardChangedDismissed.let {
                DefaultAlertDialog(
                    title = stringResource(de.daldarel.profiberaterapp.R.string.dialog_delete),
                    message = stringResource(de.daldarel.profiberaterapp.R.string.cd_discard_changes),
                    confirmButtonText = stringResource(de.daldarel.profiberaterapp.R.string.cd_discard_changes_confirmed),
                    onCancelPressed = { onEvent(it) },
                    onConfirmPressed = { onEvent(CmEditSiteViewModel.Event.Ui.DiscardChangedConfirmed) }
                )
            }
        }
    }

}

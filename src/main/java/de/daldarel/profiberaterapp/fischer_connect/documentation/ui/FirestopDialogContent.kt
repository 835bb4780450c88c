/*
 * Renders at most one confirmation dialog for a captured view-model state and turns the user's
 * answer into a view-model event. The state and callback are fixed at construction, so Content
 * shows only that snapshot. Each dialog's confirm and dismiss actions send a paired Ui event
 * through onEvent.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog

internal class FirestopDialogContent(
    private val state: CdEditFirestopDocumentViewModel.State,
    private val onEvent: (CdEditFirestopDocumentViewModel.Event) -> Unit)
{
    @Composable
    fun Content()
    {
        // Branches are tried top to bottom and only the first match renders. A
        // ConfirmFirestopPictureDeletion state whose data also has
        // showCompleteSystemEjNumberDialog set shows just the deletion dialog. If no branch
        // matches, nothing is drawn.
        when
        {
            state is CdEditFirestopDocumentViewModel.State.ConfirmFirestopPictureDeletion ->
            {
                DefaultAlertDialog(
                    title = stringResource(R.string.dialog_delete),
                    message = stringResource(R.string.fc_confirm_delete_image),
                    onDismiss = {
                        onEvent(CdEditFirestopDocumentViewModel.Event.Ui.FirestopPictureDeletionDismissed)
                    },
                    onConfirm = {
                        onEvent(CdEditFirestopDocumentViewModel.Event.Ui.FirestopPictureDeletionConfirmed)
                    },
                )
            }

            // Dismissal and confirmation send different events, and the confirm button carries the
            // discard-confirmation label instead of the dialog's default.
            state is CdEditFirestopDocumentViewModel.State.ChangesNotSavedDialog ->
            {
                DefaultAlertDialog(
                    onDismiss = {
                        onEvent(CdEditFirestopDocumentViewModel.Event.Ui.DiscardChangedDismissed)
                    },
                    onConfirm = {
                        onEvent(CdEditFirestopDocumentViewModel.Event.Ui.DiscardChangedConfirmed)
                    },
                    title = stringResource(R.string.dialog_delete),
                    message = stringResource(R.string.cd_discard_changes),
                    positiveButtonLabel = stringResource(R.string.cd_discard_changes_confirmed)
                )
            }
            // This is a flag on the shared data rather than a state subtype, so it is checked last
            // and can be set alongside the other states. Yes accepts and No declines completing
            // the products.
            state.data.showCompleteSystemEjNumberDialog ->
            {
                DefaultAlertDialog(
                    onConfirm = {
                        onEvent(CdEditFirestopDocumentViewModel.Event.Ui.AcceptCompletingSystemOrEjNumberProducts)
                    },
                    onDismiss = {
                        onEvent(CdEditFirestopDocumentViewModel.Event.Ui.DeclineCompletingSystemOrEjNumberProducts)
                    },
                    title = stringResource(R.string.cd_poi_missing_products_title),
                    message = stringResource(R.string.cd_poi_missing_products_message),
                    positiveButtonLabel = stringResource(R.string.yes),
                    negativeButtonLabel = stringResource(R.string.no),
                )
            }
        }
    }
}

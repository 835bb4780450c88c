/*
 * Answers, for one captured view-model state, whether any of the screen's three dialogs should be
 * shown.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel

internal class DialogVisibilityCheck(private val state: CdEditFirestopDocumentViewModel.State)
    : () -> Boolean
{
    override fun invoke()
        : Boolean
    {
        // These three conditions match the branches in FirestopDialogContent's when, so both must
        // change together.
        return state is CdEditFirestopDocumentViewModel.State.ConfirmFirestopPictureDeletion ||
               state is CdEditFirestopDocumentViewModel.State.ChangesNotSavedDialog ||
               state.data.showCompleteSystemEjNumberDialog
    }
}

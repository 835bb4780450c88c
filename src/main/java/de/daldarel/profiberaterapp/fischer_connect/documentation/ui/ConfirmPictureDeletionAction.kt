/*
 * Wraps a fixed UI event as a no-argument function value, so a caller can hand it on as a click
 * callback without writing its own lambda.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel

private class ConfirmPictureDeletionAction(
    private val onEvent: (CdEditFirestopDocumentViewModel.Event) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onEvent(
            CdEditFirestopDocumentViewModel.Event.Ui.ConfirmFirestopPictureDeletion
        )
    }
}

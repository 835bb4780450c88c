/*
 * Turns the event callback into a no-argument function; each call sends the event that dismisses
 * the bottom sheet and carries no data.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel

private class DismissBottomSheetAction(
    private val onEvent: (CdEditFirestopDocumentViewModel.Event) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onEvent(
            CdEditFirestopDocumentViewModel.Event.Ui.DismissBottomSheet
        )
    }
}

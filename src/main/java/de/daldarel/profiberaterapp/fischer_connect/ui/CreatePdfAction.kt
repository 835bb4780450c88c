/*
 * A no-argument action that sends the CreatePdf UI event to the given callback each time it is
 * invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel

private class CreatePdfAction(
    private val onEvent: (MortarFixViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(MortarFixViewModel.Event.Ui.CreatePdf)
    }
}

/*
 * Turns an event callback into a no-argument action that sends the confirm-back-press UI event
 * each time it is invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel

internal class ConfirmBackPressAction(
    private val onEvent: (CdEditSiteViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() = onEvent(CdEditSiteViewModel.Event.Ui.OnConfirmBackPressClicked)
}

/*
 * Turns an event callback into a no-argument action that reports a canceled dialog as a UI event
 * on every call.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel

internal class DialogCanceledAction(
    private val onEvent: (CdEditSiteViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() = onEvent(CdEditSiteViewModel.Event.Ui.DialogCanceled)
}

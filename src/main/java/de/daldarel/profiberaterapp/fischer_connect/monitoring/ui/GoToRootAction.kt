/*
 * Turns the view model's event handler into a no-argument action that sends GoToRootEvent.GoToRoot
 * each time it is invoked.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.GoToRootEvent

/**
 * Send the go-to-root event
 */
internal class GoToRootAction(
    private val onEvent: (CmEditSiteViewModel.Event) -> Unit)
    : () -> Unit {
    override fun invoke() {
        onEvent(GoToRootEvent.GoToRoot)
    }
}

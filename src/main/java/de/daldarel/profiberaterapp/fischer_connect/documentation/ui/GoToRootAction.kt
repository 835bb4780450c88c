/*
 * Wraps an event callback as a no-argument action, so each call sends the go-to-root documentation
 * event through the callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.GoToRootDocumentationEvent

internal class GoToRootAction(
    private val onEvent: (Event) -> Unit
) : Function0<Unit> {
    override
    fun invoke() {
        onEvent(GoToRootDocumentationEvent.GoToRoot)
    }
}

/*
 * Requests a documentation refresh by sending RequestRefreshDocumentationEvent.RequestRefresh
 * through the callback, which takes it as a CdSiteViewModel.Event.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.RequestRefreshDocumentationEvent

@Suppress("SpellCheckingInspection")
private class AreasUiRefreshHandler(private val onEvent: (CdSiteViewModel.Event) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(RequestRefreshDocumentationEvent.RequestRefresh)
    }
}

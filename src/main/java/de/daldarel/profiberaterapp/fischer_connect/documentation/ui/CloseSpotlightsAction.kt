/*
 * Turns a no-argument call into a CloseSpotlights UI event and sends it through the supplied event
 * callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel

private class CloseSpotlightsAction(
    private val onEvent: (CdSiteViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(CdSiteViewModel.Event.Ui.CloseSpotlights)
    }
}

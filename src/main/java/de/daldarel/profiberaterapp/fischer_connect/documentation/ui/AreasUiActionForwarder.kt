/*
 * Wraps an event callback as a function object that passes each CdSiteViewModel.Event it receives
 * to that callback unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel

@Suppress("SpellCheckingInspection")
private class AreasUiActionForwarder(private val onEvent: (CdSiteViewModel.Event) -> Unit) :
    (CdSiteViewModel.Event) -> Unit {
    override fun invoke(action: CdSiteViewModel.Event) {
        onEvent(action)
    }
}

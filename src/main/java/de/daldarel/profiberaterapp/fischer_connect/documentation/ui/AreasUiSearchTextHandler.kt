/*
 * Wraps each changed search text in a SearchTextUpdated event and sends it through the event
 * callback supplied at construction.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.util.compose.SearchText

@Suppress("SpellCheckingInspection")
private class AreasUiSearchTextHandler(private val onEvent: (CdSiteViewModel.Event) -> Unit) :
    (SearchText) -> Unit {
    override fun invoke(searchText: SearchText) {
        onEvent(CdSiteViewModel.Event.Ui.SearchTextUpdated(searchText))
    }
}

/*
 * Turns a picked global search result into an OpenSearchResultItem event that carries that result,
 * and sends it through the callback given at construction.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel

@Suppress("SpellCheckingInspection")
private class AreasUiOpenSearchResultHandler(private val onEvent: (CdSiteViewModel.Event) -> Unit) :
    (CdGlobalSearchResultItem) -> Unit {
    override fun invoke(searchResult: CdGlobalSearchResultItem) {
        onEvent(CdSiteViewModel.Event.Ui.OpenSearchResultItem(searchResult))
    }
}

/*
 * Forwards the area list item it is called with, unchanged, as a DeleteArea UI event through the
 * supplied event callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaListItem

private class DeleteAreaListener(
    private val onEvent: (CdSiteViewModel.Event) -> Unit
) : (CdAreaListItem) -> Unit {
    override fun invoke(item: CdAreaListItem) {
        onEvent(
            CdSiteViewModel.Event.Ui.DeleteArea(item)
        )
    }
}

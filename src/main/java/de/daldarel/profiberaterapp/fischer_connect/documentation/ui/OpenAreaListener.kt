/*
 * Passes the area list item it is invoked with to the event callback, wrapped in an OpenArea UI
 * event, with no filtering.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaListItem

private class OpenAreaListener(
    private val onEvent: (CdSiteViewModel.Event) -> Unit
) : (CdAreaListItem) -> Unit {
    override fun invoke(item: CdAreaListItem) {
        onEvent(
            CdSiteViewModel.Event.Ui.OpenArea(item)
        )
    }
}

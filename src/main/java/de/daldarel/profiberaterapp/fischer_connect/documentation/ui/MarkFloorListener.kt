/*
 * Forwards the area list item it receives as a MarkFloor UI event through the supplied event
 * callback, adding no other logic.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaListItem

private class MarkFloorListener(
    private val onEvent: (CdSiteViewModel.Event) -> Unit
) : (CdAreaListItem) -> Unit {
    override fun invoke(item: CdAreaListItem) {
        onEvent(
            CdSiteViewModel.Event.Ui.MarkFloor(item)
        )
    }
}

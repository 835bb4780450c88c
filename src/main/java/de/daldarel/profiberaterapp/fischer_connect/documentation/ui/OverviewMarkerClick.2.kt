package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

/**
 * Marker clicks open a document with null as the second argument of OpenFirestopDocument, and send
 * no other event.
 */
internal class OverviewMarkerClick(
    private val onEvent: (CdRoomViewModel.Event) -> Unit,
) : (AreaPlanMarker) -> Unit {
    // Only firestop markers that carry a document id open a document.
    override fun invoke(marker: AreaPlanMarker) {
        (marker as? AreaPlanMarker.Firestop)?.documentId?.let { id ->
            onEvent(CdRoomViewModel.Event.Ui.OpenFirestopDocument(
                id,
                null,
            ))
        }
    }
}

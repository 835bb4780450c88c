/*
 * Places the firestop marker on the area map of an Edit state. The map and the marker status come
 * from the captured state, and every other field comes from the Edit that is passed in.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asSetMarker

/**
 * creates an [CdEditFirestopDocumentViewModel.State.Edit] (based on the current state) with the
 * firestop marker set
 */
private class SetFirestopMarker(private val state: CdEditFirestopDocumentViewModel.State) :
    ((CdEditFirestopDocumentViewModel.State.Edit) -> CdEditFirestopDocumentViewModel.State) {
    override fun invoke(edit: CdEditFirestopDocumentViewModel.State.Edit): CdEditFirestopDocumentViewModel.State {
        val data = edit.data
        val areaMapState = state.data.areaMapState
        val firestopPoi = state.data.firestopPoi

        // Without a firestop point of interest, the marker shows the INITIAL status.
        val status = firestopPoi?.status ?: CdFirestopDocumentStatus.INITIAL

        val firestopMarkerState = AreaPlanMarker.Firestop(
            null,
            status = status
        )

        val newAreaMapState = areaMapState.asSetMarker(firestopMarkerState)

        // The new map is built from the captured state's map, so it replaces any map already in
        // edit.data.
        return edit.copy(
            data = data.copy(areaMapState = newAreaMapState)
        )
    }
}

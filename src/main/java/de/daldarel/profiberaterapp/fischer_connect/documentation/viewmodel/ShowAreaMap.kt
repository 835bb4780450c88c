/*
 * Returns an Edit state whose area map is switched to showing; every other field of the data and
 * of the Edit is copied unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow

/**
 * switches the area map of the [CdEditFirestopDocumentViewModel.State.Edit] back to showing
 */
private object ShowAreaMap : (CdEditFirestopDocumentViewModel.State.Edit) -> CdEditFirestopDocumentViewModel.State {
    override fun invoke(edit: CdEditFirestopDocumentViewModel.State.Edit): CdEditFirestopDocumentViewModel.State {
        // Only areaMapState changes, and the input Edit itself is left untouched.
        val newAreaMapState = edit.data.areaMapState.asShow()
        return edit.copy(
            data = edit.data.copy(areaMapState = newAreaMapState)
        )
    }
}

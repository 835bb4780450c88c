/*
 * Maps an Edit state to a copy whose area map has had its markers cleared by removeMarkers, with
 * all other data kept.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.ui.common.removeMarkers

private object RemoveMarkers : (EditFirestopLabelViewModel.State.Edit) -> EditFirestopLabelViewModel.State.Edit {
    override fun invoke(
        edit: EditFirestopLabelViewModel.State.Edit,
    ): EditFirestopLabelViewModel.State.Edit {
        // The area map is read from the edit argument itself, so this object needs no captured
        // state.
        return edit.copy(
            edit.data.copy(
                areaMapState = removeMarkers(
                    edit.data.areaMapState,
                )
            )
        )
    }
}

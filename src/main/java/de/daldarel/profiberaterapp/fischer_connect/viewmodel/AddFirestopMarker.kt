/*
 * Gives an Edit state a new firestop marker on its area map, as a function from one Edit state to
 * the next.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addMarker

private class AddFirestopMarker(
    private val state: EditFirestopLabelViewModel.State,
) : (EditFirestopLabelViewModel.State.Edit) -> EditFirestopLabelViewModel.State.Edit {
    override fun invoke(
        edit: EditFirestopLabelViewModel.State.Edit,
    ): EditFirestopLabelViewModel.State.Edit {
        // The area map is taken from the captured state's data, while every other field comes from
        // the edit argument.
        return edit.copy(
            edit.data.copy(
                areaMapState = addMarker(
                    state.data.areaMapState,
                    AreaPlanMarker.Firestop(),
                ),
            ),
        )
    }
}

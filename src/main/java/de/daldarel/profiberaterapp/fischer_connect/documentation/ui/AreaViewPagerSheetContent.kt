/*
 * Draws the bottom-sheet body for the area view pager from view-model state and turns the sheet's
 * pick, delete and close callbacks into view-model events. It is built with the current state, the
 * event sink and the modal sheet state, then called as a composable inside a ColumnScope.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.bottom_sheet.CanPickAreaPlanSheet
import de.daldarel.profiberaterapp.bottom_sheet.Toggle
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CanPickAreaPlanBottomSheetEvents
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel

@OptIn(ExperimentalMaterialApi::class)
internal class AreaViewPagerSheetContent(
    private val state: CdAreaViewModel.State,
    private val onEvent: (CdAreaViewModel.Event) -> Unit,
    private val bottomSheetState: ModalBottomSheetState
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Only the PickAreaPlanSheet case draws content here; any other sheet value draws nothing,
        // and the toggle below still runs.
        when(val sheet = state.data.bottomSheetLayoutState.sheet) {
            is CanPickAreaPlanSheet.PickAreaPlanSheet -> {
                // The three lambdas are passed by position: the picked plan with its bytes, then
                // delete, then close; each one only sends a CanPickAreaPlanBottomSheetEvents value
                // to onEvent.
                sheet.Layout(
                    state.data.areaMapState,
                    { areaPlan, bytes ->
                        onEvent(CanPickAreaPlanBottomSheetEvents.AreaPlanPicked(areaPlan, bytes))
                    },
                    {
                        onEvent(CanPickAreaPlanBottomSheetEvents.DeleteAreaPlan)
                    },
                    {
                        onEvent(CanPickAreaPlanBottomSheetEvents.CloseBottomSheet)
                    }
                )
            }
            else -> {}
        }
        // This runs on every composition after the when, whichever branch was taken, so the layout
        // state reaches Toggle even when no sheet content was drawn.
        bottomSheetState.Toggle(state.data.bottomSheetLayoutState)
    }
}

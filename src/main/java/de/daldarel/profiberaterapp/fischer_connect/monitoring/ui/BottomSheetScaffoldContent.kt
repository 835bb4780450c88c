/*
 * Renders the sheet area of a bottom sheet scaffold from the view model state. It shows a
 * save-button layout when the current sheet has one, then the sheet toggle bound to the scaffold
 * state. Pressing save only sends the SaveChanges UI event, so the view model decides what saving
 * does.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.bottom_sheet.EditSiteModalSheets
import de.daldarel.profiberaterapp.bottom_sheet.HasSaveButtonSheet
import de.daldarel.profiberaterapp.bottom_sheet.Toggle
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel

/**
 * Sheet content of the bottom sheet scaffold, followed by the sheet toggle
 */
internal class BottomSheetScaffoldContent(
    private val state: CmEditSiteViewModel.State,
    private val onEvent: (CmEditSiteViewModel.Event) -> Unit,
    dirty: Int,
    private val bottomSheetScaffoldState: BottomSheetScaffoldState)
    : @Composable (ColumnScope) -> Unit {
    /**
     * Only sheets with a save button show a layout here
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The sheet is cast to EditSiteModalSheets without a check, so a sheet of any other type
        // throws ClassCastException. Other modal sheets draw nothing here.
        when (val sheet = state.data.standardBottomSheetLayoutState.sheet as EditSiteModalSheets) {
            is HasSaveButtonSheet.SaveButtonSheet -> sheet.Layout(
                onClick = {
                    onEvent(CmEditSiteViewModel.Event.Ui.SaveChanges)
                },
            )
            else -> {}
        }
        // Runs after the when block, so the toggle is drawn below the save layout and for every
        // sheet.
        bottomSheetScaffoldState.Toggle(state.data.standardBottomSheetLayoutState)
    }
}

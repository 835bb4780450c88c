/*
 * Fills a modal bottom sheet's column with whichever sheet the view model state currently holds.
 * The sheet is cast and matched: a media-picking sheet gets select, layout and dismiss handlers, a
 * show-or-delete sheet gets show, delete and dismiss handlers, and any other sheet draws nothing.
 * Toggle then receives the modal sheet state together with the stored layout state.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import de.daldarel.profiberaterapp.bottom_sheet.CanPickPhotoSheet
import de.daldarel.profiberaterapp.bottom_sheet.EditSiteBottomSheets
import de.daldarel.profiberaterapp.bottom_sheet.Toggle
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel

@OptIn(ExperimentalMaterialApi::class)
internal class SheetContent(
  private val state: CmEditSiteViewModel.State,
  private val onEvent: (CmEditSiteViewModel.Event) -> Unit,
  private val dismissBottomSheet: () -> Unit,
  private val modalBottomSheetState: ModalBottomSheetState,
) {
  @Composable
  operator fun ColumnScope.invoke() {
    // The cast throws ClassCastException when the stored sheet is not an EditSiteBottomSheets;
    // matching sheets outside both cases reach the empty branch.
    when (val sheet = state.data.bottomSheetLayoutState.sheet as EditSiteBottomSheets) {
      is CanPickPhotoSheet.PickMediaSheet -> {
        val onSelect = remember(onEvent) { PickMediaSelectHandler(onEvent) }
        val onLayout = remember(onEvent) { PickMediaLayoutHandler(onEvent) }
        val onDismiss = remember(dismissBottomSheet) { PickMediaDismissHandler(dismissBottomSheet) }
        sheet.Layout(onSelect, onLayout, onDismiss)
      }

      is CanPickPhotoSheet.ShowOrDeleteMediaSheet -> {
        val context = LocalContext.current
        // Not remembered, so each recomposition builds it with the current context and state.
        val onShow = ShowOrDeleteMediaAction(context, state, dismissBottomSheet)
        val onDelete = remember(onEvent) { DeletePictureAction(onEvent) }
        val onDismiss = remember(dismissBottomSheet) { DismissBottomSheetAction(dismissBottomSheet) }
        sheet.Layout(onShow, onDelete, onDismiss)
      }

      else -> {}
    }

    Toggle(modalBottomSheetState, state.data.bottomSheetLayoutState)
  }
}

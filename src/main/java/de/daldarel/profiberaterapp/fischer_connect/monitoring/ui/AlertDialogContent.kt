/*
 * Builds a composable that hands `DefaultAlertDialogIfNecessary` three things: a dismiss action, a
 * title lambda and the main content. That content nests a modal bottom sheet layout inside a
 * persistent bottom sheet scaffold. Both sheets reject the state changes routed through their
 * `confirmValueChange`. For the modal sheet, each such request is first reported as a
 * `DismissBottomSheet` event. The same `state`, `onEvent` and `dirty` values are passed down to
 * each piece.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialogIfNecessary

internal class AlertDialogContent(
	private val state: CmEditSiteViewModel.State,
	private val onEvent: (CmEditSiteViewModel.Event) -> Unit,
	private val dirty: Int,
	private val fragment: CmEditSiteFragment,
) {
	@Composable
	@OptIn(ExperimentalMaterialApi::class)
	operator fun invoke() {
		DefaultAlertDialogIfNecessary(
			AlertDialogDismissAction(state = state),
			{
				AlertDialogTitle(state = state, onEvent = onEvent, dirty = dirty)()
			},
		) {
			// the persistent sheet rejects every state change requested by the user
			val bottomSheetState = rememberBottomSheetState(
				initialValue = BottomSheetValue.Collapsed,
				confirmValueChange = { false },
			)

			val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(
				bottomSheetState = bottomSheetState
			)

			val isModalSheetVisible = state.data.bottomSheetLayoutState.isVisible
			// Keyed on visibility, so a fresh holder is created whenever visibility flips,
			// starting from the current visibility.
			val shouldModalSheetExpand = remember(isModalSheetVisible) {
				mutableStateOf(isModalSheetVisible)
			}

			// Remembering per `onEvent` keeps the same lambda across recompositions, so the
			// `confirmValueChange` remember below keeps its keys stable.
			val onDismissBottomSheet = remember(onEvent) {{
				onEvent(CmEditSiteViewModel.Event.Ui.DismissBottomSheet)
			}}

			// Starts hidden; because `confirmValueChange` always returns false, a requested change
			// emits a dismissal instead of moving the sheet.
			val modalSheetState = rememberModalBottomSheetState(
				initialValue = ModalBottomSheetValue.Hidden,
				confirmValueChange = remember(onDismissBottomSheet, shouldModalSheetExpand) {{
					onDismissBottomSheet()

					// any requested state change is reported as a dismissal and then rejected
					shouldModalSheetExpand.value = false
					false
				}},
			)

			val bottomSheetShape = RoundedCornerShape(
				topStart = 16.dp,
				topEnd = 16.dp,
			)

			// Zero peek height while collapsed means the persistent sheet takes no visible space.
			val bottomSheetPeekHeight = 0.dp

			BottomSheetScaffold(
				scaffoldState = bottomSheetScaffoldState,
				sheetShape = bottomSheetShape,
				sheetPeekHeight = bottomSheetPeekHeight,
				sheetContent = {
					BottomSheetScaffoldBody(
						state = state,
						onEvent = onEvent,
						dirty = dirty,
						scaffoldState = bottomSheetScaffoldState,
					)()
				},
			) {
				// The body gets the fragment, while the sheet content gets the dismiss callback
				// and modal state.
				ModalBottomSheetLayout(
					sheetState = modalSheetState,
					sheetContent = {
						BottomSheetSheetContent(
							state = state,
							onEvent = onEvent,
							dirty = dirty,
							onDismissBottomSheet = onDismissBottomSheet,
							modalSheetState = modalSheetState,
						)()
					},
				) {
					BottomSheetBody(
						state = state,
						onEvent = onEvent,
						dirty = dirty,
						fragment = fragment,
					)()
				}
			}
		}
	}
}

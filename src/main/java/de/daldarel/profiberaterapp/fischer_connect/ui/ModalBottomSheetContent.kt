/*
 * Builds the content of the sensor disc's modal bottom sheet. The bottom sheet state in the
 * view-model data picks the current layout and keeps the modal state in step. Picture layouts get
 * callbacks that turn user actions into view-model events; any other layout shows an empty sheet.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.PickPicture
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.ModalState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.BottomSheetContentState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.EmptyBottomSheet
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PickOrShowOrDeletePicture
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel

internal class ModalBottomSheetContent(
    private val state: SensorDiscViewModel.State,
    private val modalState: ModalState,
    private val onEvent: (SensorDiscViewModel.Event) -> Unit,
    private val sensorDisc: CmSensorDisc
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Read from state.data on each composition, so a new state with a different layout leads
        // to a different branch below.
        val bottomSheetViewModelState = state.data.bottomSheetViewModelState
        // Shows the content for the current sheet layout and keeps the modal state in sync with it
        bottomSheetViewModelState.UpdateState(modalState) { bottomSheetLayout: BottomSheetContentState ->
            when (bottomSheetLayout) {
                is BottomSheetContentState.PickOrShowOrDeletePicture -> {
                    // Show, dismiss, upload and delete each get their own action object; only the
                    // show action also needs the sensor disc.
                    PickOrShowOrDeletePicture(
                        onShowPicture = remember(sensorDisc, onEvent) {
                            // Keyed on sensorDisc and onEvent, so the same callback instance survives
                            // recomposition and a new one is made only when either of them changes.
                            OpenMediaGalleryAction(sensorDisc, onEvent)
                        },
                        onDismiss = remember(onEvent) {
                            // Both picture layouts collapse the sheet on dismiss in the same way,
                            // through an action built from onEvent.
                            CollapseBottomSheetAction(onEvent)
                        },
                        onMimetypeAndByteArray = remember(onEvent) { UploadPictureAction(onEvent) },
                        onDelete = remember(onEvent) { ConfirmDeletePictureAction(onEvent) }
                    )
                }

                is BottomSheetContentState.PickPicture -> {
                    // This layout has no show or delete callbacks, and its upload goes through the
                    // alternate upload action instead of UploadPictureAction.
                    PickPicture(
                        onDismiss = remember(onEvent) { CollapseBottomSheetAction(onEvent) },
                        onMimetypeAndByteArray = remember(onEvent) { UploadPictureAlternateAction(onEvent) }
                    )
                }

                else -> {
                    // Every layout other than the two picture layouts falls through to here.
                    EmptyBottomSheet()
                }
            }
        }
    }
}

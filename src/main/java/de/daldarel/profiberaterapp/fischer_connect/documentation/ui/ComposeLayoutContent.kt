/*
 * Draws the firestop document editor from the view-model state and turns each user action into a
 * view-model event through onEvent. The state goes to DefaultAlertDialogIfNecessary together with
 * a dialog body built from the same state and callback, and the editor is passed as its trailing
 * content. The editor reads fields of state.data, and its changes come back as events rather than
 * being written into the state here.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialogIfNecessary

// Firestop document editor wrapped in the default alert dialog handling.
internal class ComposeLayoutContent(
    private val state: CdEditFirestopDocumentViewModel.State,
    private val onEvent: (CdEditFirestopDocumentViewModel.Event) -> Unit
) {

    @Composable
    operator fun invoke() {
      DefaultAlertDialogIfNecessary(
          { state },
          { AlertDialogContent(state, onEvent) }
      ) {
        // LocalContext can be read only during composition, so the context is captured here for
        // the share callback, which runs later outside composition.
        val context = androidx.compose.ui.platform.LocalContext.current
        // remember(onEvent) keeps each callback instance stable across recompositions while
        // onEvent stays the same; onShareEvent is instead rebuilt on every composition, so it
        // holds the current state and context.
        EditFirestopDocument(
            areaMapState = state.data.areaMapState,
            onStandardDataChange = remember(onEvent) { { onEvent(UpdateStandardDataEvent) } },
            cmcdSectionLayout = state.data.cmcdSectionLayout,
            onCmcdDataChange = remember(onEvent) { { onEvent(UpdateCmcdDataEvent(it)) } },
            onBtAddPenetration = remember(onEvent) { { first, second -> onEvent(AddPenetrationEvent(first, second)) } },
            onBtDeletePenetration = remember(onEvent) { { onEvent(DeletePenetrationEvent) } },
            standardBottomSheetLayoutState = state.data.standardBottomSheetLayoutState,
            bottomSheetLayoutState = state.data.bottomSheetLayoutState,
            onDeleteSampleEvent = remember(onEvent) { { onEvent(DeleteSampleEvent) } },
            onEditSampleEvent = remember(onEvent) { { onEvent(EditSampleEvent(it)) } },
            onShareEvent = {
              onEvent(ShareDocumentEvent(context, state))
            },
            onShareDeviceCard = remember(onEvent) { { onEvent(ClickShowPenetration) } },
            onPhotoChanged = remember(onEvent) { { onEvent(ChangeImage) } }
        )
      }
    }
  }

/*
 * Builds a ModalState around a Material modal bottom sheet state that starts hidden and calls
 * closeBottomSheet whenever the sheet moves to hidden.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@ExperimentalMaterialApi
@Composable
fun rememberModalState(closeBottomSheet: () -> Unit): ModalState {
    val hidden = ModalBottomSheetValue.Hidden
    // Rebuilt only when closeBottomSheet changes; it returns true, so every value change is
    // allowed, and only a change to Hidden triggers the callback.
    val actualState = remember(closeBottomSheet) {
        { value: ModalBottomSheetValue ->
            if (value == ModalBottomSheetValue.Hidden) {
                closeBottomSheet()
            }
            true
        }
    }

    val state = rememberModalBottomSheetState(hidden, confirmValueChange = actualState)
    // Stored once on first composition, so later compositions keep this first state.
    val internalState = remember { mutableStateOf(state) }
    return ModalState(rememberedState = state, actualState = internalState.value)
}

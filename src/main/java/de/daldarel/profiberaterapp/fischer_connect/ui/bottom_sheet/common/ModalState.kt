/*
 * Wraps two bottom sheet states so that each hide or show call drives both, the remembered state
 * first and then the actual one.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common

import androidx.compose.material.ModalBottomSheetState

class ModalState(
    private val actualState: ModalBottomSheetState,
    val rememberedState: ModalBottomSheetState
) {
    // Captured once when the state is created
    val isVisible: Boolean = rememberedState.isVisible

    /**
     * Each hide suspends in turn, so the actual sheet starts hiding only after the remembered one
     * returns.
     */
    suspend fun hide() {
        rememberedState.hide()
        actualState.hide()
    }

    suspend fun show() {
        rememberedState.show()
        actualState.show()
    }
}

/*
 * Keeps the NFC bottom sheet in step with the reader flags, so its content is visible only when
 * the reader is enabled and scanning.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.ModalState

internal class ModalSheetContent(
    private val isNfcReaderEnabled: Boolean,
    private val isNfcScanning: Boolean,
    private val modalState: ModalState
)  {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun ColumnScope.invoke() {
        SheetContent(
            isVisible = isNfcReaderEnabled && isNfcScanning,
        )

        // The effect restarts whenever either flag changes. show is skipped if the sheet is
        // already visible, and hide runs whenever a flag is off.
        LaunchedEffect(isNfcReaderEnabled, isNfcScanning) {
            if (isNfcReaderEnabled && isNfcScanning) {
                if (!modalState.rememberedState.isVisible) {
                    modalState.show()
                }
            } else {
                modalState.hide()
            }
        }
    }
}

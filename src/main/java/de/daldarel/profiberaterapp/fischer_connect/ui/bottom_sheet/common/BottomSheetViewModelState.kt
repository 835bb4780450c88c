/*
 * Holds whether the bottom sheet should be open and which layout it holds. UpdateState acts only
 * when that layout matches the caller's type; it then draws the mapper's content and moves the
 * modal state toward isVisible.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common

import android.os.Parcelable
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.parcelize.Parcelize

@Parcelize
@ExperimentalMaterialApi
data class BottomSheetViewModelState<T : Parcelable>(
    val isVisible: Boolean = false,
    val bottomSheetLayouts: T,
) : Parcelable {
    /**
     * The reified T shadows the class's T, so the safe cast is checked against the caller's type,
     * and a layout of any other type draws nothing and leaves the sheet alone.
     */
    @Composable
    inline fun <reified T> UpdateState(
        modalState: ModalState,
        mapper: @Composable (T) -> Unit,
    ) {
        (bottomSheetLayouts as? T)?.let {
            mapper(it)
            // Keeps the sheet's shown/hidden state in line with isVisible
            LaunchedEffect(this) {
                if (!isVisible && modalState.isVisible) {
                    modalState.hide()
                }

                if (isVisible && !modalState.isVisible) {
                    modalState.show()
                }
            }
        }
    }
}

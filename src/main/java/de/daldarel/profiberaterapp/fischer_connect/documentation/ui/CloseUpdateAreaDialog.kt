/*
 * Hides the update-area dialog by setting the shared visibility flag to false whenever it is
 * called as a no-argument callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable

@Stable
@JvmInline
internal value class CloseUpdateAreaDialog(
    private val isUpdateAreaDialogVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isUpdateAreaDialogVisible.value = false
    }
}

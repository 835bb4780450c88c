/*
 * A no-argument callback that closes the update-area dialog by setting the shared visibility flag
 * to false.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.runtime.MutableState

internal class HideUpdateAreaDialog(private val isUpdateAreaDialogVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isUpdateAreaDialogVisible.value = false
    }
}

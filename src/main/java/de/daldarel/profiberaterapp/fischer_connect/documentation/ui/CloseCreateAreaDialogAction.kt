/*
 * Hides the create-area dialog by writing false into the shared visibility state it was given.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState

private class CloseCreateAreaDialogAction(
    private val isCreateAreaDialogVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isCreateAreaDialogVisible.value = false
    }
}

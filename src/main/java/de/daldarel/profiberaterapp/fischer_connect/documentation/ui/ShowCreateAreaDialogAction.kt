/*
 * A no-argument callback object that, when invoked, sets the shared create-area dialog state to
 * visible through setCreateAreaDialogVisible. It never hides it.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState

private class ShowCreateAreaDialogAction(
    private val isCreateAreaDialogVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setCreateAreaDialogVisible(
            isCreateAreaDialogVisible = isCreateAreaDialogVisible,
            isVisible = true
        )
    }
}

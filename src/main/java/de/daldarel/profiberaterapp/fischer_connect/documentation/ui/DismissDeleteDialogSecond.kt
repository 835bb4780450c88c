/*
 * Invoking it sets the given delete dialog visibility state to false, the same body as
 * DismissDeleteDialogFirst.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState

class DismissDeleteDialogSecond(
    private val isDeleteDialogVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isDeleteDialogVisible.value = false
    }
}

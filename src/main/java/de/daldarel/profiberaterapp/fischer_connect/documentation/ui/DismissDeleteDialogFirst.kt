/*
 * Closes a dialog when invoked, by writing false into the visibility state it shares with the
 * caller.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState

class DismissDeleteDialogFirst(
    private val isDeleteDialogVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isDeleteDialogVisible.value = false
    }
}

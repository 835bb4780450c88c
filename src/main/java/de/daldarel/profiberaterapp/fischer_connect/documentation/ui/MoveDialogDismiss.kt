/*
 * A zero-argument callback that passes the held move-dialog visibility state and false to
 * setMoveDialogVisible.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState

class MoveDialogDismiss(
    private val isMoveDialogVisible: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        setMoveDialogVisible(isMoveDialogVisible, false)
    }
}

/*
 * Function object that hides the update-room dialog by setting its shared visibility state to
 * false.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState

private class CloseUpdateRoomDialog(
    private val isUpdateRoomDialogVisible: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        isUpdateRoomDialogVisible.value = false
    }
}

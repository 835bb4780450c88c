/*
 * A zero-argument callback that passes its held visibility state and false to
 * setDuplicateDialogVisible.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState

class DuplicateDialogDismiss(
    private val isDuplicateDialogVisible: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        setDuplicateDialogVisible(isDuplicateDialogVisible, false)
    }
}

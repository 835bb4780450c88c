/*
 * Hides the delete confirmation dialog when it is dismissed, by clearing the same shared flag.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.runtime.MutableState

class CdPdfItemDismissDialog(private val showDeleteConfirmationDialog: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showDeleteConfirmationDialog.value = false
    }
}

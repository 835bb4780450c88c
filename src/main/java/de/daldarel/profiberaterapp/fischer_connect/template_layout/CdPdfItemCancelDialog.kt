/*
 * Closes the delete confirmation dialog by setting the shared flag to false when the user cancels.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.runtime.MutableState

class CdPdfItemCancelDialog(private val showDeleteConfirmationDialog: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showDeleteConfirmationDialog.value = false
    }
}

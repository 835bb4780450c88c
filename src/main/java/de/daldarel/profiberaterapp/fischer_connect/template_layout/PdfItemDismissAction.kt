/*
 * Closes the bottom sheet first, then sets the shared state flag that shows the delete
 * confirmation dialog.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.runtime.MutableState

class PdfItemDismissAction(private val onDismissModalBottomSheet: () -> Unit, private val showDeleteConfirmationDialog: MutableState<Boolean>) {
    operator fun invoke(){
        onDismissModalBottomSheet()
        showDeleteConfirmationDialog.value = true
    }
}

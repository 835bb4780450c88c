/*
 * Packs a delete confirmation into a no-argument callback that deletes the captured item and then
 * hides its dialog.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem

class ConfirmDeleteAction(
    private val onDelete: (item: CdFirestopDocumentSummaryItem) -> Unit,
    private val item: CdFirestopDocumentSummaryItem,
    private val isDeleteDialogVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onDelete(item)
        // This runs after onDelete, so if onDelete throws, the dialog stays open.
        isDeleteDialogVisible.value = false
    }
}

/*
 * Confirms deletion of an attached PDF. It hides the confirmation dialog first, then reports a
 * copy of the item with its value cleared to the change callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.runtime.MutableState
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem

class CdPdfItemDelete(
    private val onSectionItemChanged: (CmcdSectionItem) -> Unit,
    private val item: CmcdSectionItem.CdPdfItem,
    private val showDeleteConfirmationDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDeleteConfirmationDialog.value = false
        // Removes the attached PDF from the item
        onSectionItemChanged(item.copy(value = null))
    }
}

/*
 * Bundles onDuplicate, one summary item and a shared visibility flag into a one-argument callback
 * that forwards the chosen count with that item and then resets the flag.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.NumberOfDuplicates

class DuplicateConfirm(
    private val onDuplicate: (CdFirestopDocumentSummaryItem, NumberOfDuplicates) -> Unit,
    private val item: CdFirestopDocumentSummaryItem,
    private val isDuplicateDialogVisible: MutableState<Boolean>
) : (NumberOfDuplicates) -> Unit {

    override fun invoke(numberOfDuplicates: NumberOfDuplicates) {
        onDuplicate(item, numberOfDuplicates)
        // This runs only after onDuplicate returns, so if onDuplicate throws, the flag is left
        // unchanged.
        setDuplicateDialogVisible(isDuplicateDialogVisible, false)
    }
}

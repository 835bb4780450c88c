/*
 * Renders each firestop document row of a lazy list along with its duplicate, move and delete
 * dialogs. firestopDocumentSummaryItems builds one FirestopItemContent over the summary's items
 * and invokes it once per index. Each invocation remembers three visibility flags and shares them
 * with the row's menu actions and with the dialogs below. A dialog is composed only while its flag
 * is true, and its confirm and dismiss paths set the flag back to false.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.DuplicateFirestopDocument
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.MoveFirestopDocument
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummary
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchyArea
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.NumberOfDuplicates
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text

class FirestopItemContent(
    private val items: List<CdFirestopDocumentSummaryItem>,
    private val onClick: (CdFirestopDocumentSummaryItem) -> Unit,
    private val dirty: Int,
    private val areas: List<CmcdSiteHierarchyArea>,
    private val onEdit: (CdFirestopDocumentSummaryItem) -> Unit,
    private val siteRole: CmcdSiteRole,
    private val onDuplicate: (
        item: CdFirestopDocumentSummaryItem,
        numberOfDuplicates: NumberOfDuplicates,
    ) -> Unit,
    private val onMove: (
        item: CdFirestopDocumentSummaryItem,
        moveTo: ParcelableEither<AreaId, RoomId>,
    ) -> Unit,
    private val onDelete: (item: CdFirestopDocumentSummaryItem) -> Unit,
) {
    /**
     * index must lie in 0 until items.size, or the lookup below throws IndexOutOfBoundsException.
     */
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]

        // remember keeps the flags across recompositions, but items() is called without a key, so
        // they stay with the row's position rather than with a particular document.
        val isDuplicateDialogVisible = remember { mutableStateOf(false) }
        val isMoveDialogVisible = remember { mutableStateOf(false) }
        val isDeleteDialogVisible = remember { mutableStateOf(false) }

        // The menu actions get the same flag objects that are read below, so setting one
        // recomposes this row and shows or hides its dialog.
        val actions = FirestopDocumentSummaryItemActions(
            isDuplicateDialogVisible = isDuplicateDialogVisible,
            isMoveDialogVisible = isMoveDialogVisible,
            isDeleteDialogVisible = isDeleteDialogVisible,
            onEdit = onEdit,
            item = item,
            siteRole = siteRole,
        )
        CdFirestopDocumentSummaryItemUi(
            cdFirestopDocumentSummaryItem = item,
            onClick = onClick,
            menuContent = { with(actions) { invoke() } },
        )

        // Specify duplicate firestop dialog
        if (isDuplicateDialogVisible.value) {
            // Dismissing only clears the flag, while confirming is handed to DuplicateConfirm
            // together with onDuplicate, the item and the same flag.
            DuplicateFirestopDocument(
                name = item.name.value,
                onDismiss = { setDuplicateDialogVisible(isDuplicateDialogVisible, false) },
                onAction = DuplicateConfirm(onDuplicate, item, isDuplicateDialogVisible),
            )
        }

        // Specify move document dialog
        if (isMoveDialogVisible.value) {
            // onMove gets the item and the chosen area-or-room target first, and only then is the
            // flag cleared, so the dialog closes after the callback returns.
            MoveFirestopDocument(
                name = item.name.value,
                areas = areas,
                onDismiss = { setMoveDialogVisible(isMoveDialogVisible, false) },
                onAction = { target ->
                    onMove(item, target)
                    setMoveDialogVisible(isMoveDialogVisible, false)
                },
            )
        }

        // Specify delete firestop alert dialog
        if (isDeleteDialogVisible.value) {
            // Cancel and dismiss just clear the flag, while confirm runs ConfirmDeleteAction,
            // which calls onDelete with the item and then clears it.
            DefaultAlertDialog(
                title = stringResource(R.string.ab_delete),
                message = { Text(stringResource(R.string.fc_confirm_delete_document)) },
                positiveButtonLabel = stringResource(R.string.ab_delete),
                onDismiss = { setDeleteDialogVisible(isDeleteDialogVisible, false) },
                onCancel = { setDeleteDialogVisible(isDeleteDialogVisible, false) },
                onConfirm = ConfirmDeleteAction(onDelete, item, isDeleteDialogVisible),
            )
        }
    }
}

/**
 * The firestop document rows of a summary, each with its card actions and dialogs.
 */
internal fun LazyListScope.firestopDocumentSummaryItems(
    firestopDocumentSummaries: CdFirestopDocumentSummary,
    onClick: (CdFirestopDocumentSummaryItem) -> Unit,
    areas: List<CmcdSiteHierarchyArea>,
    onEdit: (CdFirestopDocumentSummaryItem) -> Unit,
    siteRole: CmcdSiteRole,
    onDuplicate: (CdFirestopDocumentSummaryItem, NumberOfDuplicates) -> Unit,
    onMove: (CdFirestopDocumentSummaryItem, ParcelableEither<AreaId, RoomId>) -> Unit,
    onDelete: (CdFirestopDocumentSummaryItem) -> Unit,
) {
    // One content object is built per call and shared by every row.
    val content = FirestopItemContent(
        firestopDocumentSummaries.items, onClick, 0, areas, onEdit, siteRole, onDuplicate, onMove, onDelete,
    )
    // items() yields indexes 0 until items.size, which keeps each lookup in range, and this is
    // that row's LazyItemScope.
    items(firestopDocumentSummaries.items.size) { index -> content.invoke(this, index) }
}

/*
 * Fills a lazy list with one swipeable row per firestop document summary item, and each row can
 * show three dialogs: a delete confirmation, an area picker for moving and a duplicate count
 * picker. Swipe actions only set per-row flags. The caller's onDelete, onMove and onDuplicate
 * callbacks are reached only through the matching dialog, while onEdit and onClick are forwarded
 * directly. Instances are passed wherever a LazyListScope receiver lambda is expected.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummary
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchyArea
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.NumberOfDuplicates
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.util.ParcelableEither

/** Renders the summaries list into a LazyListScope. */
internal class FirestopDocumentSummariesListContent(
    private val firestopDocumentSummaries: CdFirestopDocumentSummary,
    private val onClick: (CdFirestopDocumentSummaryItem) -> Unit,
    private val dirty: Int,
    private val areas: List<CmcdSiteHierarchyArea>,
    private val onEdit: (CdFirestopDocumentSummaryItem) -> Unit,
    private val siteRole: CmcdSiteRole,
    private val onDuplicate: (CdFirestopDocumentSummaryItem, NumberOfDuplicates) -> Unit,
    private val onMove: (CdFirestopDocumentSummaryItem, ParcelableEither<AreaId, RoomId>) -> Unit,
    private val onDelete: (CdFirestopDocumentSummaryItem) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * Runs with the LazyListScope as receiver, so items() adds rows to the caller's list.
     */
    override fun invoke(lazyColumn: LazyListScope): Unit = with(lazyColumn) {
        // The key pairs id with editedOn, so an edited item gets a new key and its row, saved
        // flags included, starts fresh. Compose requires unique keys, so two entries with equal id
        // and editedOn must not appear together.
        items(
            items = firestopDocumentSummaries.items,
            key = { it.id.value to it.editedOn },
        ) { item ->
            var pendingDeleteConfirmation by rememberSaveable(item.id) { mutableStateOf(false) }
            // The flags are saved across configuration changes and keyed by item.id, so an open
            // dialog survives rotation; each flag is independent of the others.
            var pendingMoveAreaPicker by rememberSaveable(item.id) { mutableStateOf(false) }
            var pendingDuplicatePicker by rememberSaveable(item.id) { mutableStateOf(false) }
            // Swipe actions never change data themselves: delete, duplicate and move only raise a
            // flag that shows a dialog below. canDelete comes from the site role's
            // DeleteDocumentation right.
            SwipeToDeleteContainer(
                item = item,
                onDelete = { pendingDeleteConfirmation = true },
                onEdit = { onEdit(item) },
                onDuplicate = { pendingDuplicatePicker = true },
                onMove = { pendingMoveAreaPicker = true },
                canDelete = siteRole.hasRightTo(Right.DeleteDocumentation),
            ) { FirestopDocumentSummary(item, onClick = onClick) }
            // Each dialog clears its own flag through its close callback, and its action captures
            // this row's item.
            if (pendingDeleteConfirmation) {
                ConfirmDocumentDeletionDialog(
                    closeRequest = { pendingDeleteConfirmation = false },
                    onDelete = { onDelete(item) },
                )
            }
            if (pendingMoveAreaPicker) {
                PickNewAreaDialogContainer(
                    close = { pendingMoveAreaPicker = false },
                    areas = areas,
                    currentAreaId = item.areaId,
                    onMove = { onMove(item, it) },
                )
            }
            if (pendingDuplicatePicker) {
                SelectNumberOfDuplicatesDialogContainer(
                    close = { pendingDuplicatePicker = false },
                    onDuplicate = { onDuplicate(item, it) },
                )
            }
        }
    }
}

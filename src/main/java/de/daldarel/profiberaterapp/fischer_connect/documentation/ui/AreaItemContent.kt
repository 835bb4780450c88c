/*
 * Renders one area row in a lazy list, gates its actions by the site role's rights and keeps a
 * per-row edit dialog. One instance holds the list-wide callbacks and state, and invoke is called
 * per item with its index. The row reports its root position into remembered state. An effect
 * hands that position to the first-visible-item helper, which may produce a "FirstListItem"
 * spotlight that is merged into the spotlight list through onSpotlightsUpdates.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Density

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.AreaListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.CdListItemUI
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CreateDuplicateProps
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaListItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.onSpotlightVisibleIndex
import de.daldarel.profiberaterapp.util.compose.FullyFirstVisibleItem

/**
 * Passing null for firstVisibleItemIndex turns the first-item spotlight off for every row, because
 * the effect then does nothing.
 */
internal class AreaItemContent(
    private val lazyListState: LazyListState,
    private val siteRole: CmcdSiteRole,
    private val onDelete: (CdAreaListItem) -> Unit,
    private val onMarkFloorAsMarked: (CdAreaListItem) -> Unit,
    private val onItemClick: (CdAreaListItem) -> Unit,
    private val onEdit: (id: AreaId, CmcdAreaPayload) -> Unit,
    private val firstVisibleItemIndex: FullyFirstVisibleItem?,
    private val firstItemSpotlightTitle: String,
    private val density: Density,
    private val onSpotlightsUpdates: (List<SpotlightDescription>) -> Unit,
    private val spotlights: List<SpotlightDescription>,
    private val onDuplicate: (CreateDuplicateProps<AreaId>) -> Unit,
) {

    @Composable
    operator fun invoke(index: Int, item: CdAreaListItem) {
        // Edit mode is kept per row and survives recomposition of this item slot. Only the edit
        // dialog reads it.
        val isInEditMode = remember { mutableStateOf(false) }
        // Holds the last root position the row reported. It starts as a default Position() until
        // the row reports one.
        val state = remember { mutableStateOf(Position()) }
        // Re-evaluates the spotlight whenever scrolling starts or stops
        LaunchedEffect(!lazyListState.isScrollInProgress) {
            // state.value is read when the effect starts. Position reports that arrive afterwards
            // are not used until the scroll flag flips again and the effect restarts.
            firstVisibleItemIndex?.onSpotlightVisibleIndex(
                identifier = "FirstListItem",
                index = index,
                position = state.value,
                spotLightTitle = firstItemSpotlightTitle,
                arrangement = SpotlightDescription.Arrangement.Horizontal,
                density = density,
            ) { spotlight -> onSpotlightsUpdates(spotlights.addOrUpdate(spotlight)) }
        }
        // Each optional action is passed only when the role has the matching right, otherwise
        // null. Delete checks an area right, while edit, mark and duplicate check site rights.
        // Edit does not call onEdit directly; it only opens the dialog below. Duplicate builds a
        // fresh DuplicateAreaDialogContent on each toggle call.
        CdListItemUI(
            item = item,
            onGloballyInRootPositioned = { state.value = it },
            onItemClick = onItemClick,
            onDelete = if (siteRole.hasRightTo(Right.Area.Delete)) onDelete else null,
            onEdit = if (siteRole.hasRightTo(Right.Site.Edit))
                { _ -> isInEditMode.value = true }
            else null,
            onMarkFloororRoomAsChecked = if (siteRole.hasRightTo(Right.Site.MarkFloorOrRoom))
                onMarkFloorAsMarked
            else null,
            duplicateDialog = if (siteRole.hasRightTo(Right.Site.Duplicate))
                { toggle -> DuplicateAreaDialogContent(item, onDuplicate)(toggle) }
            else null
        )
        // onEdit is called before the flag is cleared, so the update is sent even though the
        // dialog leaves composition on the next recomposition.
        if (isInEditMode.value) {
            // Saving sends the update and closes the dialog, as dismissing does.
            UpdateAreaDialog(
                area = item,
                onDismiss = { isInEditMode.value = false },
                onUpdateArea = { areaId, payload ->
                    onEdit(areaId, payload)
                    isInEditMode.value = false
                }
            )
        }
    }
}

/*
 * Draws one row of a lazy area list. Each row keeps its own state for its stored position and for
 * whether the edit dialog is open. It refreshes spotlights through scrollSpotlights when scrolling
 * starts or stops. It shows the row and, while editing, UpdateAreaDialog. AreaPositionCallback
 * writes into positionState, which scrollSpotlights reads, and the dialog handlers write back to
 * displayDetails.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density

import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.UpdateAreaDialog
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.AreaListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmAreaListItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.util.compose.FullyFirstVisibleItem

/**
 * Renders one area row for a given index; dirty1 and dirty are not read, as the Compose compiler
 * computes the row's change flags itself.
 */
internal class AreaListItemContent(
    val lazyListState: LazyListState,
    val onDelete: (CmAreaListItem) -> Unit,
    val onItemClick: (CmAreaListItem) -> Unit,
    val dirty1: Int,
    val dirty: Int,
    val onEdit: (AreaId, CmcdAreaPayload) -> Unit,
    val firstVisibleItemIndex: FullyFirstVisibleItem,
    val firstItemSpotlightTitle: String,
    val density: Density,
    val onSpotlightsUpdates: (List<SpotlightDescription>) -> Unit,
    val spotlights: List<SpotlightDescription>,
) : @Composable (Int, CmAreaListItem) -> Unit {
    /**
     * The lazy list calls this with each item's index. The body sits inside a Compose trace
     * section only while tracing is active, and the start and end calls must stay paired.
     */
    @Composable
    override fun invoke(
        index: Int,
        item: CmAreaListItem,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                553965819,
                -1,
                -1,
                "de.daldarel.profiberaterapp.fischer_connect.monitoring.ui.AreasScreenUI.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CmAreasFragment.kt:315)"
            )
        }

        // The flag is remembered per row, so it survives recomposition. It goes back to false when
        // the row leaves composition.
        var displayDetails: MutableState<Boolean> =
            remember { (mutableStateOf(false)) }

        // Holds the default Position until onPositionChange is first invoked.
        val positionState: MutableState<Position> =
            remember { (mutableStateOf(Position())) }

        // The key is true while idle and false while scrolling. The effect therefore runs on first
        // composition and again each time a scroll starts or ends, and it uses the values captured
        // when the key last changed.
        LaunchedEffect(key1 = lazyListState.isScrollInProgress.not()) {
            scrollSpotlights(
                firstVisibleItemIndex = firstVisibleItemIndex,
                index = index,
                firstItemSpotlightTitle = firstItemSpotlightTitle,
                density = density,
                positionState = positionState,
                onSpotlightsUpdates = onSpotlightsUpdates,
                spotlights = spotlights
            )
        }
        CmAreaListItemUi(
            item = item,
            onPositionChange = AreaPositionCallback(positionState),
            onDelete = onDelete,
            onItemClick = onItemClick,
            displayEditDialogSetter = { displayDetails.value = it }
        )

        // Reading the state here makes a change to displayDetails recompose the row and show or
        // hide the dialog.
        val editInProgress: Boolean = displayDetails.value

        if (editInProgress) {
            // The item is passed as an AreaListItem, and both handlers get displayDetails so they
            // can change whether the dialog is shown.
            UpdateAreaDialog(
                area = item as AreaListItem,
                onDismiss = DismissAction(displayDetails),
                onSuccess = OnSuccess(
                    onEdit = onEdit,
                    displayEditDialogSetter = displayDetails
                )
            )
        }

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

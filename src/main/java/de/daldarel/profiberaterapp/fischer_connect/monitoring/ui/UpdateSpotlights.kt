/*
 * A suspending helper that asks the first-visible-item tracker to place a horizontal spotlight
 * labelled "FirstListItem" at the given index, starting from the stored previous position. The
 * spotlight callback it hands over is an AddOrUpdateSpotlight. Each spotlight reported through
 * that callback is merged into the current list and passed on to the update callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.onSpotlightVisibleIndex
import de.daldarel.profiberaterapp.util.compose.FullyFirstVisibleItem
import de.pelnora.common.util.DebugLog

/**
 * Updates the spotlights for the first visible item in the list.
 */
internal suspend fun updateSpotlights(
    firstVisibleItemIndex: FullyFirstVisibleItem,
    index: Int,
    firstItemSpotlightTitle: String,
    density: Density,
    previousPosition: MutableState<Position>,
    onSpotlightsUpdates: (List<SpotlightDescription>) -> Unit,
    spotlights: List<SpotlightDescription>,
) {
    DebugLog.d("CmAreasFragment", "updateSpotlights")
    // previousPosition is read once, at this call. A position stored while this function is
    // suspended is not seen by this run.
    firstVisibleItemIndex.onSpotlightVisibleIndex(
        "FirstListItem",
        index,
        previousPosition.value,
        firstItemSpotlightTitle,
        SpotlightDescription.Arrangement.Horizontal,
        density,
        AddOrUpdateSpotlight(onSpotlightsUpdates, spotlights),
    )
}

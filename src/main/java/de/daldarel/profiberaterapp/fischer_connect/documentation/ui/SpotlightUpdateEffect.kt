/*
 * Suspend block with a CoroutineScope receiver, so it can be launched as a coroutine effect; it
 * asks the first-visible-item helper to place the "FirstListItem" spotlight. It passes the stored
 * previous position, the title, a horizontal arrangement and the density. Results go to a
 * SpotlightsUpdateListener, which merges each spotlight into the captured list before calling
 * onSpotlightsUpdates.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Density

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.onSpotlightVisibleIndex
import de.daldarel.profiberaterapp.util.compose.FullyFirstVisibleItem
import de.pelnora.common.util.DebugLog

import kotlinx.coroutines.CoroutineScope

@Stable
internal class SpotlightUpdateEffect(
    private val firstVisibleItemIndex: FullyFirstVisibleItem,
    private val index: Int,
    private val firstItemSpotlightTitle: String,
    private val density: Density,
    private val previousPosition: MutableState<Position>,
    private val onSpotlightsUpdates: (List<SpotlightDescription>) -> Unit,
    private val spotlights: List<SpotlightDescription>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DebugLog.d("CdAreasFragment", "updateSpotlights")
        firstVisibleItemIndex.onSpotlightVisibleIndex(
            spotlightId = "FirstListItem",
            alwaysVisibleIndex = index,
            previousPosition = previousPosition.value,
            title = firstItemSpotlightTitle,
            arrangement = SpotlightDescription.Arrangement.Horizontal,
            density = density,
            onSpotlightsUpdated = SpotlightsUpdateListener(onSpotlightsUpdates, spotlights)
        )
    }
}

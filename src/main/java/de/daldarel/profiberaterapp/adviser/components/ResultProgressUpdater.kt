/*
 * Shows visible results against the total result count. For example, resultCount 40 with 10
 * visible puts the bar at one quarter.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.widget.ProgressBar
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State

object ResultProgressUpdater : (ProgressBar, State) -> Unit {
    override fun invoke(progressBar: ProgressBar, state: State) = with(progressBar) {
        val fixingAdviceResponse = state.fixingAdviceResponse
        // Without a response the bar keeps its earlier max and progress. Max is set first because
        // ProgressBar clamps progress to the current max, and an older, smaller max would cut the
        // new value.
        if (fixingAdviceResponse != null) {
            max = fixingAdviceResponse.resultCount
            progress = AdviserFamilySearchResultComponent.visibleAdviserCategoryResults
        }
    }
}

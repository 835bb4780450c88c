/*
 * Reducer run when a search ends. It clears each of the two cancellation slots, page and families,
 * that still holds this search's token source.
 */
package de.daldarel.profiberaterapp.catalog

import bolts.CancellationTokenSource

internal class PerformSearchCancelReset(
        private val cancellationTokenSource: CancellationTokenSource):
        ((SearchResultComponent.State) -> SearchResultComponent.State) {
    override fun invoke(state: SearchResultComponent.State): SearchResultComponent.State {
        // Each slot is checked on its own. A slot that holds some other source, such as a newer
        // search's, is kept as it is.
        return state.copy(
                cancellation = if (state.cancellation == cancellationTokenSource)
                    null else state.cancellation,
                familiesCancellation = if (state.familiesCancellation == cancellationTokenSource)
                    null else state.familiesCancellation)
    }
}

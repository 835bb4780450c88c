package de.daldarel.profiberaterapp.catalog

import bolts.CancellationTokenSource

internal class PerformSearchCancelReset(
        private val cancellationTokenSource: CancellationTokenSource):
        ((SearchResultComponent.State) -> SearchResultComponent.State) {
    override fun invoke(it: SearchResultComponent.State): SearchResultComponent.State {
        // Unlike the result transform, loading and data stay untouched. Only tokens still matching
        // this search are cleared.
        return it.copy(
                cancellation = if (it.cancellation == cancellationTokenSource)
                    null else it.cancellation,
                familiesCancellation = if (it.familiesCancellation == cancellationTokenSource)
                    null else it.familiesCancellation)
    }
}

/*
 * Reducer that merges a completed search result into the search state and releases whichever
 * cancellation slots still hold this search's token source.
 */
package de.daldarel.profiberaterapp.catalog

import bolts.CancellationTokenSource
import de.daldarel.profiberaterapp.catalog.services.CatalogSearchResult

internal class PerformSearchResultTransform(
        private val cancellationTokenSource: CancellationTokenSource,
        private val result: CatalogSearchResult<*>): (SearchResultComponent.State) -> SearchResultComponent.State {
    override fun invoke(state: SearchResultComponent.State): SearchResultComponent.State {
        // Filter info falls back to the old value when the result has none. Categories and
        // families replace only the first element of their pairs and keep the second.
        return state.copy(
                cancellation =
                if (state.cancellation == cancellationTokenSource) null else state.cancellation,
                familiesCancellation = if (state.familiesCancellation == cancellationTokenSource)
                    null else state.familiesCancellation,
                filterInfo = result.filterInfo?.withActiveFilters()
                        ?: state.filterInfo,
                categories = state.categories.copy(first = result.categories),
                families = state.families.copy(first = result.families?.let {
                    // The result's family pair is rewrapped in the component's own FamilyPair
                    // type.
                    SearchResultComponent.FamilyPair(it.first, it.second)
                }),
                variants = result.variants?.let {
                    // Variants are replaced outright: a result with no variants sets them to null
                    // rather than keeping the old ones.
                    SearchResultComponent.VariantsPair(it.first, it.second)
                })
    }
}

/*
 * Pairs the search text with the variants pair from state, the input SearchTextBinder reads.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.VariantsPair

internal object SearchTextSelector : (State) -> Pair<String?, (VariantsPair?)> {
    override fun invoke(state: State) = state.searchText to state.variants
}

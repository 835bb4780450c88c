/*
 * Reducer that sets new filter info and clears loaded results. The first elements of the
 * categories and families pairs become null and variants become null, while each pair's second
 * element is kept.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.profiberaterapp.catalog.model.FilterInfo

internal class ReloadWithFilterInfoState(
        private val info: FilterInfo):
        ((SearchResultComponent.State) -> SearchResultComponent.State) {
    override fun invoke(state: SearchResultComponent.State): SearchResultComponent.State {
        return state.copy(
                filterInfo = info,
                categories = state.categories.copy(first = null),
                families = state.families.copy(first = null),
                variants = null)
    }
}

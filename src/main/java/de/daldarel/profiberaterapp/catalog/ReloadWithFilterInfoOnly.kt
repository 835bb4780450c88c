/*
 * Reducer that swaps in new filter info and leaves everything else untouched, including loaded
 * categories, families and variants.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.profiberaterapp.catalog.model.FilterInfo

internal class ReloadWithFilterInfoOnly(
        private val filterInfo: FilterInfo):
        ((SearchResultComponent.State) -> SearchResultComponent.State) {
    override fun invoke(state: SearchResultComponent.State): SearchResultComponent.State {
        return state.copy(filterInfo = filterInfo)
    }
}

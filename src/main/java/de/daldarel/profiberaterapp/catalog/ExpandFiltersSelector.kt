/*
 * Selects only the expandFilters flag from the search result state.
 */
package de.daldarel.profiberaterapp.catalog

internal object ExpandFiltersSelector : (SearchResultComponent.State) -> Boolean {
    override fun invoke(state: SearchResultComponent.State) = state.expandFilters
}

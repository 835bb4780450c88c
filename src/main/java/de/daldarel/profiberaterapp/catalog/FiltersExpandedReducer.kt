package de.daldarel.profiberaterapp.catalog

import kotlin.jvm.functions.Function1

internal class FiltersExpandedReducer(
        private val action: SearchResultComponent.Action.SetFiltersExpanded,
) : Function1<SearchResultComponent.State, SearchResultComponent.State> {
    override fun invoke(state: SearchResultComponent.State): SearchResultComponent.State {
        // Only expandFilters changes. Every other field of the state is kept as is.
        return state.copy(expandFilters = action.expanded)
    }
}

package de.daldarel.profiberaterapp.catalog.filter

import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.daldarel.profiberaterapp.catalog.model.FilterInfo

internal class LoadFacetsStateUpdate(
        private val filterInfo: FilterInfo?,
        private val state: FilterDialog.State)
    : Function1<FilterDialog.State, FilterDialog.State>
{
    override fun invoke(oldState: FilterDialog.State): FilterDialog.State
    {
        // Each loaded facet becomes a pair flagged true, valued by the first accepted filter with
        // the same facet, else null. No filters leaves filters null.
        return oldState.copy(filters = filterInfo
                                 ?.filters
                                 ?.map { facetFilter ->
                                     val facet = facetFilter.facet
                                     // Accepted values come from the state captured at
                                     // construction, not from oldState.
                                     val filter = state.acceptedFilters
                                         ?.filters
                                         ?.firstOrNull { it.facet.sameFacetAs(facet) }
                                         ?.value

                                     FacetFilter(facet = facet,
                                                 value = filter) to true
                                 })
    }
}

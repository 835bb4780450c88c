/*
 * Supplies the facet filter inputs from a view-model state's parameters, returning whatever list
 * that state holds at call time.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.graphql.domain.FactFinderNgFacetElementInput

private class SearchResultFilters(
    private val state: SearchResultComponentViewModel.State
) : () -> List<FactFinderNgFacetElementInput> {
    override fun invoke(): List<FactFinderNgFacetElementInput> {
        return state.data.factFinderNgParams.filters
    }
}

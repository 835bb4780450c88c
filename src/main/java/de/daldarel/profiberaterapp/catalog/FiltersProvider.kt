/*
 * Reads the filter inputs from a captured view model state each time it is called.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.graphql.domain.FactFinderNgFacetElementInput

class FiltersProvider(private val state: CategoryFilterViewModel.State) : () -> List<FactFinderNgFacetElementInput> {
    override fun invoke(): List<FactFinderNgFacetElementInput> = state.data.factFinderNgParams.filters
}

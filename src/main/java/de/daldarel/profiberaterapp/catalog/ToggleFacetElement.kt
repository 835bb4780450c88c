package de.daldarel.profiberaterapp.catalog

import de.daldarel.graphql.domain.FactFinderNgFacetFragment
import de.daldarel.graphql.domain.SearchFactFinderNgQuery
import de.daldarel.graphql.domain.Selected
import de.daldarel.graphql.domain.SelectedBool

/**
 * A lambda function to process the selection of a facet element in the filter panel
 *
 * @property element the facet element to toggle
 * @property facet the facet that contains the element
 * @property onFacetChange the routine to propagate the facet changes
 */
class ToggleFacetElement(
    private val element: FactFinderNgFacetFragment.Element,
    private val facet: SearchFactFinderNgQuery.Facet,
    private val onFacetChange: (SearchFactFinderNgQuery.Facet) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The new state is the inverse of the element's current one.
        val selected = !element.selected.value
        // Only one element stays selected: every other element is cleared, so choosing a second
        // element replaces the first, and toggling the selected one leaves none selected.
        val updatedElements = facet.factFinderNgFacetFragment.elements.map {
            it.copy(
                // we toggle the selected value
                selectedBool = SelectedBool(it == element && selected),
                // apply to the panel
                selected = Selected(it == element && selected)
            )
        }

        // now we construct the copy of the fact finder parameters
        val updatedFacet = facet.copy(
            factFinderNgFacetFragment = facet.factFinderNgFacetFragment.copy(
                elements = updatedElements
            )
        )

        // propagate the change
        onFacetChange(updatedFacet)
    }
}

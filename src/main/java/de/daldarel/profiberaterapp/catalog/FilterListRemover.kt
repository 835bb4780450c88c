/*
 * Dispatches one RemoveFilters action carrying the whole given list of facet filters; the list is
 * handed over as is, so an empty list still produces an action.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.profiberaterapp.catalog.SearchResultComponent.Action
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.RenderArgs
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.pelnora.common.util.flux.RenderContext

internal class FilterListRemover(
    private val renderContext: RenderContext<RenderArgs, State, Action>,
) : (List<FacetFilter>) -> Unit {
    override fun invoke(filters: List<FacetFilter>) {
        renderContext.dispatch(Action.RemoveFilters(filters))
    }
}

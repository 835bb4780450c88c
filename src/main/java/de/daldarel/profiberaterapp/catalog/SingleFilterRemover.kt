/*
 * Removes one facet filter by wrapping it in a single-element list and dispatching RemoveFilters,
 * the same action FilterListRemover sends for several filters at once.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.profiberaterapp.catalog.SearchResultComponent.Action
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.RenderArgs
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.pelnora.common.util.flux.RenderContext

internal class SingleFilterRemover(
    private val renderContext: RenderContext<RenderArgs, State, Action>,
) : (FacetFilter) -> Unit {
    override fun invoke(filter: FacetFilter) {
        renderContext.dispatch(Action.RemoveFilters(listOf(filter)))
    }
}

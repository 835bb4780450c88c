/*
 * Dispatches a removal for one filter by wrapping it in a one-element list for the list-based
 * RemoveFilters action.
 */
package de.daldarel.profiberaterapp.catalog.filter

import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.pelnora.common.util.flux.RenderContext

internal class RemoveFilterAction(private val renderContext: RenderContext<Unit, FilterDialog.State, FilterDialog.Action>) : (FacetFilter) -> Unit {
    override fun invoke(filter: FacetFilter) {
        renderContext.dispatch(FilterDialog.Action.RemoveFilters(listOf(filter)))
    }
}

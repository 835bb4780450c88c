/*
 * Dispatches a single RemoveFilters action for the whole list. An empty list is dispatched as it
 * is, with no check.
 */
package de.daldarel.profiberaterapp.catalog.filter

import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.pelnora.common.util.flux.RenderContext

internal class RemoveFilterListAction(private val renderContext: RenderContext<Unit, FilterDialog.State, FilterDialog.Action>) : (List<FacetFilter>) -> Unit {
    override fun invoke(filters: List<FacetFilter>) {
        renderContext.dispatch(FilterDialog.Action.RemoveFilters(filters))
    }
}

/*
 * Inverts the received expanded flag and dispatches SetFiltersExpanded with the result, so
 * invoking it with true requests a collapse and with false an expansion.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.profiberaterapp.catalog.SearchResultComponent.Action
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.RenderArgs
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.pelnora.common.util.flux.RenderContext

internal class FiltersExpandedToggle(
    private val renderContext: RenderContext<RenderArgs, State, Action>,
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        renderContext.dispatch(Action.SetFiltersExpanded(!expanded))
    }
}

/*
 * Requests the next page of product families by dispatching the parameterless LoadNextFamiliesPage
 * action on each call; it keeps no paging state itself.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.profiberaterapp.catalog.SearchResultComponent.Action
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.RenderArgs
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.pelnora.common.util.flux.RenderContext

internal class NextFamiliesPageLoader(
    private val renderContext: RenderContext<RenderArgs, State, Action>,
) : () -> Unit {
    override fun invoke() {
        renderContext.dispatch(Action.LoadNextFamiliesPage)
    }
}

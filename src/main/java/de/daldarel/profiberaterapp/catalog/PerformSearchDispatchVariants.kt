/*
 * Pass-through step that dispatches VariantsLoaded on the context and hands the same state onward.
 */
package de.daldarel.profiberaterapp.catalog

import de.pelnora.common.util.flux.ExecutionContext

internal class PerformSearchDispatchVariants(
        private val context: ExecutionContext<*, SearchResultComponent.State, SearchResultComponent.Action>):
        ((SearchResultComponent.State) -> SearchResultComponent.State) {
    override fun invoke(state: SearchResultComponent.State): SearchResultComponent.State {
        // The dispatch's task is discarded, so the chain does not wait for the action to be
        // handled.
        context.dispatch(SearchResultComponent.Action.VariantsLoaded)
        return state
    }
}

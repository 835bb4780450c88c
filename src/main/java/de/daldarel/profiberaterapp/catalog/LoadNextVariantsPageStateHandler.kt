/*
 * Follow-up step after a variants page updates state. It ignores the state it receives, dispatches
 * VariantsLoaded and returns that dispatch task, so the chain can wait on it.
 */
package de.daldarel.profiberaterapp.catalog

import bolts.Task
import de.pelnora.common.util.flux.ExecutionContext

internal class LoadNextVariantsPageStateHandler(
        private val context: ExecutionContext<*, SearchResultComponent.State, SearchResultComponent.Action>): ((SearchResultComponent.State) -> Task<*>) {
    override fun invoke(state: SearchResultComponent.State): Task<*> {
        return context.dispatch(SearchResultComponent.Action.VariantsLoaded)
    }
}

/*
 * Cancels a running search through the state's cancellation source and removes that source from
 * state; without one, the state passes through unchanged.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import kotlin.jvm.functions.Function1

internal class CancelSearchReducer : Function1<State, State> {

    override fun invoke(state: State): State {
        return if (state.cancellation != null) {
            state.cancellation.cancel()
            state.copy(cancellation = null)
        } else {
            state
        }
    }
}

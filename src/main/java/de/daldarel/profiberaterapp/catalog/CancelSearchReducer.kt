package de.daldarel.profiberaterapp.catalog

import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import kotlin.jvm.functions.Function1

internal class CancelSearchReducer : Function1<State, State> {

    /**
     * Cancels a running search and drops its source. With none pending, the same state is
     * returned.
     */
    override fun invoke(it: State): State {
        return if (it.cancellation != null) {
            it.cancellation.cancel()
            it.copy(cancellation = null)
        } else {
            it
        }
    }
}

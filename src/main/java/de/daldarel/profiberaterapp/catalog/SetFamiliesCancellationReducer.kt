/*
 * Records the cancellation source of a families load in state, replacing any earlier source
 * without cancelling it.
 */
package de.daldarel.profiberaterapp.catalog

import bolts.CancellationTokenSource
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import kotlin.jvm.functions.Function1

internal class SetFamiliesCancellationReducer(
        private val cancellation: CancellationTokenSource,
) : Function1<State, State> {

    override fun invoke(state: State): State {
        // ClearFamiliesCancellationIfCurrentReducer later removes it only while it is still this
        // source.
        return state.copy(familiesCancellation = cancellation)
    }
}

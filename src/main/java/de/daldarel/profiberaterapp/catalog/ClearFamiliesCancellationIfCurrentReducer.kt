/*
 * Removes the families cancellation source from state, but only when it is still the one this
 * reducer was built with.
 */
package de.daldarel.profiberaterapp.catalog

import bolts.CancellationTokenSource
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import kotlin.jvm.functions.Function1

internal class ClearFamiliesCancellationIfCurrentReducer(
        private val cancellation: CancellationTokenSource,
) : Function1<State, State> {
    override fun invoke(state: State): State {
        // If a newer load has stored its own source, the state is returned unchanged, so that
        // newer source stays in place.
        return if (state.familiesCancellation == cancellation) state.copy(familiesCancellation = null) else state
    }
}

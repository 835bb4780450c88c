/*
 * Same matching clear as ClearMatchingCancellation, but for plain State, where reading and writing
 * the source go through the supplied functions.
 */
package de.pelnora.common.util.extensions

import bolts.CancellationTokenSource
import de.pelnora.common.util.flux.FluxComponent.State

internal class ClearMatchingCancellationState(private val cancellationSource: (State) -> CancellationTokenSource?, private val cancellation: CancellationTokenSource,private val setCancellationTokenSource: (State,CancellationTokenSource?) -> State) : (State) -> State {
    override fun invoke(state: State) =
            if(cancellationSource(state) == cancellation) {
                setCancellationTokenSource(state, null)
            } else {
                // A state holding any other source is returned as the same instance.
                state
            }
}

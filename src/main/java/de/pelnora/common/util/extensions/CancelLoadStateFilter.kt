/*
 * Applies a state transform only while the state still holds the given cancellation source;
 * otherwise the state passes through unchanged.
 */
package de.pelnora.common.util.extensions

import bolts.CancellationTokenSource
import de.pelnora.common.util.flux.FluxComponent.State

internal class CancelLoadStateFilter(private val cancellationSource: (State) -> CancellationTokenSource?, private val cancellation:CancellationTokenSource?, private val transform:(State)->State) : (State)->State {
    override fun invoke(state:State):State {
        // A null cancellation matches states that hold no source.
        return if (cancellationSource(state)==this.cancellation) {
            this.transform(state)
        } else {
            state
        }
    }
}

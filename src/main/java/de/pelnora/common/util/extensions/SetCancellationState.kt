/*
 * Reducer that stores a fixed cancellation source, possibly null, into a State through the
 * supplied setter, without checking what was there before.
 */
package de.pelnora.common.util.extensions

import bolts.CancellationTokenSource
import de.pelnora.common.util.flux.FluxComponent.State

internal class SetCancellationState(private val setCancellationTokenSource: (State,CancellationTokenSource?) -> State, private val cancellation: CancellationTokenSource?) : (State)->State {
    override fun invoke(state:State):State = setCancellationTokenSource(state, this.cancellation)
}

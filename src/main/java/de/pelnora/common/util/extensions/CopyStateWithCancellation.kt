/*
 * Reducer that writes a given process state and cancellation source into a state together, in a
 * single copy.
 */
package de.pelnora.common.util.extensions

import bolts.CancellationTokenSource
import de.pelnora.common.util.flux.FluxComponent

internal class CopyStateWithCancellation(private val loadingState: FluxComponent.ProcessState, private val cancellation:CancellationTokenSource) : (CancellationStateBase)->CancellationStateBase {
    override fun invoke(it: CancellationStateBase):CancellationStateBase = it.copyState(loadingState, cancellation)
}

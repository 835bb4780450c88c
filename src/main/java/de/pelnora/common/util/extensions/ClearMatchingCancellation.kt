/*
 * Reducer that drops the state's cancellation source while keeping its process state, but only
 * when that source is the given one.
 */
package de.pelnora.common.util.extensions

import bolts.CancellationTokenSource

internal class ClearMatchingCancellation<T : CancellationStateBase<T, P>, P>(private val cancellation: CancellationTokenSource) : (T) -> T {
    override fun invoke(state: T) =
            if (state.cancellation == cancellation) {
                state.copyState(state.processState, null)
            } else {
                state
            }
}

package de.pelnora.common.util.extensions

import bolts.CancellationTokenSource

/**
 * Clears the state's source only if it is still this operation's source.
 */
internal class ClearMatchingCancellation(private val cancellation: CancellationTokenSource) : (CancellationStateBase) -> CancellationStateBase {
    override fun invoke(it: CancellationStateBase) =
            if (it.cancellation == cancellation) {
                it.copyState(it.processState, null)
            } else {
                it
            }
}

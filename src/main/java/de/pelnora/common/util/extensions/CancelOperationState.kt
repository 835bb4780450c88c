/*
 * Cancels the state's current token source, and does nothing when none is set.
 */
package de.pelnora.common.util.extensions

internal object CancelOperationState : (CancellationStateBase<*, *>)->Unit {
    override fun invoke(it:CancellationStateBase<*, *>) {
        it.cancellation?.cancel()
    }
}

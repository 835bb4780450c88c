/*
 * Error transform that ignores the exception and returns the state unchanged.
 */
package de.pelnora.common.util.extensions

internal object KeepStateOnError : (CancellationState, Exception) -> CancellationState {
    override fun invoke(state: CancellationState, error: Exception): CancellationState = state
}

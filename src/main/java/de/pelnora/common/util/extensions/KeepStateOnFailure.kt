/*
 * Same body as KeepStateOnError: ignores the exception and returns the state unchanged.
 */
package de.pelnora.common.util.extensions

internal object KeepStateOnFailure : (CancellationState, Exception) -> CancellationState {
    override fun invoke(state: CancellationState, error: Exception): CancellationState = state
}

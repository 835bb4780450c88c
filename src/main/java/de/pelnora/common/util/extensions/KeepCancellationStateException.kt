/*
 * Ignores the exception argument and hands back the very same state instance.
 */
package de.pelnora.common.util.extensions

/**
 * Keeps the States untouched
 */
internal object KeepCancellationStateException : (CancellationState, Exception) -> CancellationState {
    override fun invoke(state: CancellationState, exception: Exception) = state
}

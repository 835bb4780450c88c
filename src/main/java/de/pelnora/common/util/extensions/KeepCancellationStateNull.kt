/*
 * Result handler that discards the result value and hands back the same state instance.
 */
package de.pelnora.common.util.extensions

/**
 * Keeps the States untouched
 */
internal object KeepCancellationStateNull : (CancellationState, Any?) -> CancellationState {
    override fun invoke(state: CancellationState, result: Any?) = state
}

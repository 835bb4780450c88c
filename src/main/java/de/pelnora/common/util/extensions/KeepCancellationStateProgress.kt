/*
 * Progress handler that discards the progress value and hands back the same state instance.
 */
package de.pelnora.common.util.extensions

/**
 * Keeps the States untouched
 */
internal object KeepCancellationStateProgress : (CancellationState, Any?) -> CancellationState {
    override fun invoke(state: CancellationState, progress: Any?) = state
}

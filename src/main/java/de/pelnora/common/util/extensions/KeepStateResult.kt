/*
 * Same body as KeepState: ignores the result and returns the state unchanged.
 */
package de.pelnora.common.util.extensions

internal object KeepStateResult : (CancellationState, Any?) -> CancellationState {
    override fun invoke(state: CancellationState, result: Any?): CancellationState = state
}

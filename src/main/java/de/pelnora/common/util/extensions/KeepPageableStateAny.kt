/*
 * Pageable-state handler that ignores its second argument, of any type, and returns the state.
 */
package de.pelnora.common.util.extensions

internal object KeepPageableStateAny : (PageableCancellationState<*>, Any?) -> PageableCancellationState<*> {
    override fun invoke(state: PageableCancellationState<*>, any: Any?) = state
}

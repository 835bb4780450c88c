/*
 * Exception handler for pageable states that ignores the exception and returns the state as is.
 */
package de.pelnora.common.util.extensions

internal object KeepPageableState : (PageableCancellationState<*>, Exception) -> PageableCancellationState<*> {
    override fun invoke(state: PageableCancellationState<*>, exception: Exception) = state
}

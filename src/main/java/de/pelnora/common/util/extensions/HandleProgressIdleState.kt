/*
 * Reducer that replaces the state's progress with the given idle value and keeps its cancellation.
 */
package de.pelnora.common.util.extensions

internal class HandleProgressIdleState<T : CancellationStateBase<T, P>, P>(private val idleState: P): (T) -> T {
    override fun invoke(state: T) = state.copyState(idleState, state.cancellation)
}

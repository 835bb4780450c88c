/*
 * Defines a self-typed state pairing a paging process state with a cancellation; the default below
 * rebuilds this state from another one's two parts.
 */
package de.pelnora.common.util.extensions

import de.pelnora.common.util.PageableProcessState

/**
 * Decoration of a [PageableProcessState] and a cancellation.
 */
interface PageableCancellationState<S : PageableCancellationState<S>> : CancellationStateBase<S, PageableProcessState> {
    /**
     * Accepts any such state, whatever its concrete type, and passes its process state and
     * cancellation to the two-argument copyState.
     */
    fun copyState(anotherState: PageableCancellationState<*>): S = copyState(
        anotherState.processState, anotherState.cancellation
    )
}

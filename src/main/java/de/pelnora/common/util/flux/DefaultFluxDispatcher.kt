/*
 * Collects peek callbacks in the order they are added and, on dispatch, runs them for the action
 * through TaskExtensions.chain. A null from a callback, or from chain, is replaced by an already
 * completed Unit task.
 */
package de.pelnora.common.util.flux

import bolts.Task

import de.pelnora.common.tasks.TaskExtensions

class DefaultFluxDispatcher<A : FluxComponent.Action> : FluxDispatcher<A> {
    private val peek = mutableListOf<(A) -> Task<Unit>>()

    override fun addPeek(callback: (A) -> Task<Unit>) {
        peek.add(callback)
    }

    override fun dispatch(action: A): Task<Unit> =
        (TaskExtensions.chain(peek.map { callback ->
            { callback(action) ?: Task.forResult(Unit) }
        }) ?: Task.forResult(Unit))
            .continueWithTask { task -> task }
}

/*
 * Presents a slice of a parent store's state as a store of its own, holding no state or observers
 * itself. Reads and transforms go to the parent store, projecting with getChildState and writing
 * back with setChildState. Requests to observe this store or to create child stores throw
 * UnsupportedOperationException.
 */
package de.pelnora.common.util.flux

import bolts.CancellationToken
import bolts.Task
import de.pelnora.common.tasks.onSuccessResult
import java.util.concurrent.Executor

class DelegatingFluxStore<in ParentState : FluxComponent.State, State : FluxComponent.State> internal constructor(
        private val store: FluxStore<ParentState>,
        private val getChildState: (ParentState) -> State,
        private val setChildState: (ParentState, State) -> ParentState
) : FluxStore<State> {

    override fun <R> read(executor: Executor?, block: (State) -> R) = store.read(executor) { state ->
        block(getChildState(state))
    }
    override fun <R> readTask(executor: Executor?, block: (State) -> Task<R>) = store.readTask(executor) { state ->
        block(getChildState(state))
    }

    /**
     * The parent's transform sanitizes the child slice and rebuilds the parent state from it. The
     * result is then projected back, so callers receive the stored child state.
     */
    override fun transform(block: (State) -> State): Task<State>
            = store.transform { state ->
                val child = getChildState(state)
                setChildState(state, sanitize(child, block(child)))
            }.onSuccessResult {
                getChildState(it)
            }

    /**
     * Both observer overloads and removeObservers throw, so components that need to watch this
     * state must use a NestedFluxStore.
     */
    override fun addObserver(parent: Any, observer: (State, State, CancellationToken) -> Unit) {
        throw UnsupportedOperationException("Observation of delegating stores is not supported - use NestedFluxStore instead!")
    }

    override fun addObserver(parent: Any, observer: (State, CancellationToken) -> Unit) {
        throw UnsupportedOperationException("Observation of delegating stores is not supported - use NestedFluxStore instead!")
    }

    override fun removeObservers(parent: Any) {
        throw UnsupportedOperationException("Observation of delegating stores is not supported - use NestedFluxStore instead!")
    }

    override fun <CS : Any> createChildStore(
            getChildState: (State) -> CS,
            setChildState: (State, CS) -> State
    ): NestedFluxStore<CS, State> {
        throw UnsupportedOperationException("Creating children of delegating stores is not supported - use NestedFluxStore instead!")
    }

}

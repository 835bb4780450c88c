/*
 * Keeps one state value that changes only through transform, which computes the next state inside
 * queue.write and passes it to setState. setState notifies per-parent observers: it copies their
 * lists while holding the fair semaphore, then calls them outside it with a fresh cancellation
 * token. Reads take a snapshot of the state under queue.read and run the block as a Bolts task.
 */
package de.pelnora.common.util.flux

import arrow.core.identity
import bolts.CancellationToken
import bolts.CancellationTokenSource
import bolts.Task
import de.pelnora.common.tasks.ReadWriteSemaphore
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.withSemaphore
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore

open class DefaultFluxStore<S : Any> internal constructor(initialState: S) : FluxStore<S> {

    /**
     * setState cancels this before each notification round, so observers still handling an older
     * state see their token cancelled.
     */
    private var cancellation: CancellationTokenSource? = null

    private val queue = ReadWriteSemaphore()
    private val semaphore = Semaphore(1, true)

    /**
     * The store's internal state
     */
    internal var _state: S = initialState
    /**
     * Keyed by parent so that removeObservers drops all of one owner's callbacks together;
     * registering the same function twice makes it run twice.
     */
    private val observers: MutableMap<Any, MutableList<(S, CancellationToken) -> Unit>> = mutableMapOf()
    private val advancedObservers: MutableMap<Any, MutableList<(S, S, CancellationToken) -> Unit>> = mutableMapOf()

    /**
     * Adds an observer for [parent] that is called with the old and the new state
     */
    override fun addObserver(
            parent: Any,
            observer: (S, S, CancellationToken) -> Unit
    ) = withSemaphore(semaphore) {
        val list = advancedObservers[parent] ?: mutableListOf()
        list += observer
        advancedObservers[parent] = list
    }

    /**
     * Adds an observer for [parent] that is called with the new state
     */
    override fun addObserver(
            parent: Any,
            observer: (S, CancellationToken) -> Unit
    ) = withSemaphore(semaphore) {
        val list = observers[parent] ?: mutableListOf()
        list += observer
        observers[parent] = list
    }

    override fun removeObservers(parent: Any) {
        withSemaphore(semaphore) {
            observers -= parent
            advancedObservers -= parent
        }
    }

    private fun setState(state: S) {
        // An equal new state is still stored, but no observer runs and the previous token stays
        // live.
        val changed = state != _state
        val old = _state
        _state = state

        if (changed) {
            lateinit var token: CancellationToken
            val (observers, advancedObservers) = withSemaphore(semaphore) {
                cancellation?.cancel()
                val source = CancellationTokenSource()
                token = source.token
                cancellation = source

                val observers = observers.values.flatten().toList()
                Pair(observers, advancedObservers.values.flatten().toList()) // copies, so the lists may change while the observers run
            }

            // Plain observers run before advanced ones.
            observers.forEach(token) { it(state, token) }
            advancedObservers.forEach(token) { it(old, state, token) }
        }
    }

    override fun <R> read(executor: Executor?, block: (S) -> R): Task<R> {
        // block sees this snapshot even if a transform lands before the task runs.
        val state = queue.read { _state }

        return executor?.let {
            Task.call({
                block(state)
            }, it)
        } ?: Task.call {
            block(state)
        }
    }

    override fun <R> readTask(executor: Executor?, block: (S) -> Task<R>) = read(executor, block).onSuccessResultTask(::identity)

    /**
     * The work, observer calls included, runs synchronously on the caller, and the returned task
     * is already complete.
     */
    override fun transform(block: (S) -> S): Task<S> = Task.forResult(
        queue.write {
            val state = sanitize(_state, block(_state))
            setState(state)
            state
        }
    )

    override fun <CS : Any> createChildStore(getChildState: (S) -> CS, setChildState: (S, CS) -> S) = queue.read {
        // The child starts from the child state projected at this moment.
        NestedFluxStore(getChildState(_state), this, getChildState, setChildState)
    }

}

/*
 * Exposes one slice of a parent FluxStore's state as a store of its own, using getChildState to
 * read the slice and setChildState to write it back. While attached, held as Right in store, reads
 * and transforms go through the parent. The store also registers itself as a parent observer,
 * caching the latest child state and notifying its own observers only when that state changes.
 * removeFromParent swaps in a detached DefaultFluxStore held as Left, and addToParent writes the
 * detached state back into the parent and registers again. lock guards mostRecentState,
 * cancellation, the observer maps and swaps of store.
 */
package de.pelnora.common.util.flux

import arrow.core.Either
import bolts.CancellationToken
import bolts.CancellationTokenSource
import bolts.Task
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.extensions.toLeft
import de.pelnora.common.util.extensions.toRight
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class NestedFluxStore<State : Any, ParentState>(
    initialState: State,
    private val parentStore: FluxStore<ParentState>,
    private val getChildState: (ParentState) -> State,
    private val setChildState: (ParentState, State) -> ParentState
) : FluxStore<State> {
    /**
     * A fair lock, so waiting threads get it roughly in arrival order.
     */
    private val lock = ReentrantLock(true)

    // for thread-safe access only via "lock"
    private var mostRecentState: State = initialState
    /**
     * Source for the current notification round; it is cancelled and replaced each time a changed
     * child state arrives from the parent.
     */
    private var cancellation: CancellationTokenSource? = null
    /**
     * Keyed by owner object, so removeObservers(owner) drops every callback that owner registered
     * in one step.
     */
    private val observers = mutableMapOf<Any, MutableList<(State, CancellationToken) -> Unit>>()
    private val advancedObservers =
        mutableMapOf<Any, MutableList<(State, State, CancellationToken) -> Unit>>()
    /**
     * Right means attached, with all operations going through parentStore. Left holds the detached
     * store created by removeFromParent.
     */
    private var store: Either<FluxStore<State>, FluxStore<ParentState>> = parentStore.toRight()

    init {
        // Registering here makes mostRecentState follow the parent from construction on.
        addToParentImpl()
    }

    override fun addObserver(parent: Any, observer: (State, State, CancellationToken) -> Unit) {
        lock.withLock {
            // Lists are not deduplicated, so adding the same callback twice makes it run twice per
            // change.
            advancedObservers.computeIfAbsent(parent, { mutableListOf() }).add(observer)
        }
    }

    override fun addObserver(parent: Any, observer: (State, CancellationToken) -> Unit) {
        lock.withLock {
            observers.computeIfAbsent(parent, { mutableListOf() }).add(observer)
        }
    }

    override fun removeObservers(parent: Any) {
        lock.withLock {
            observers.remove(parent)
            advancedObservers.remove(parent)
        }
    }

    /**
     * When attached, block sees getChildState applied to the parent's state, not the cached
     * mostRecentState.
     */
    override fun <R> read(executor: Executor?, block: (State) -> R): Task<R> =
        when (val s = store) {
            is Either.Right -> s.value.read(executor, { block(getChildState(it)) })
            is Either.Left -> s.value.read(executor, block)
        }

    override fun <R> readTask(executor: Executor?, block: (State) -> Task<R>): Task<R> =
        when (val s = store) {
            is Either.Right -> s.value.readTask(executor, { block(getChildState(it)) })
            is Either.Left -> s.value.readTask(executor, block)
        }

    /**
     * When attached, the whole update runs inside the parent's transform, so the child slice is
     * read and written back in one parent step. The task result is then mapped back to the child
     * slice.
     */
    override fun transform(block: (State) -> State): Task<State> =
        when (val s = store) {
            is Either.Right ->
                s.value
                    .transform { parentState ->
                        getChildState(parentState).let { childState ->
                            setChildState(parentState, sanitize(childState, block(childState)))
                        }
                    }
                    .onSuccessResult { getChildState(it) }
            is Either.Left -> s.value.transform(block)
        }

    override fun <CS : Any> createChildStore(
        getChildState: (State) -> CS,
        setChildState: (State, CS) -> State
    ): NestedFluxStore<CS, State> =
        lock.withLock {
            // The child starts from the last state this store saw and uses this store as its
            // parent, so it observes this store rather than the root.
            getChildState(mostRecentState)
                .let { NestedFluxStore(it, this, getChildState, setChildState) }
        }

    /**
     * Does nothing if the store is already detached.
     */
    fun removeFromParent() {
        lock.withLock {
            when (val s = store) {
                is Either.Right -> {
                    s.value.removeObservers(this)
                    // The detached store starts from the cached state. Its observer mirrors every
                    // change into mostRecentState and forwards it without the equality check or
                    // cancellation used in addToParentImpl.
                    val detached = DefaultFluxStore(mostRecentState)
                    detached.addObserver(this, { oldState: State, newState: State, cancellationToken: CancellationToken ->
                        val current = lock.withLock {
                            mostRecentState = newState
                            Pair(observers.values.flatten(), advancedObservers.values.flatten())
                        }
                        // Callbacks run after the lock is released, so other threads are not
                        // blocked while observers work.
                        current.first.forEach(cancellationToken) { it(newState, cancellationToken) }
                        current.second.forEach(cancellationToken) { it(oldState, newState, cancellationToken) }
                    })
                    store = detached.toLeft()
                }
                is Either.Left -> Unit
            }
        }
    }

    /**
     * Called from init and again by addToParent after the detached state has been written back.
     */
    internal fun addToParentImpl() {
        parentStore.addObserver(this, { state: ParentState, _ ->
            // optimization when no observers and advancedObservers are present
            // i.e. only the last seen state is recorded, nobody is notified
            val observers: Pair<List<((State, CancellationToken) -> Unit)>, List<((State, State, CancellationToken) -> Unit)>>? =
                lock
                    .withLock {
                        // With no observers registered, only mostRecentState is updated from the
                        // parent and nobody is notified.
                        if (this@NestedFluxStore.observers.isEmpty() && advancedObservers.isEmpty()) {
                            // Fast path: the cache stays current, so a later observer or child
                            // store starts from the right state.
                            mostRecentState = getChildState(state)
                            null
                        } else {
                            Pair(this@NestedFluxStore.observers.values.flatten(), advancedObservers.values.flatten())
                        }
                    }

            if (observers != null) {
                val newState = getChildState(state)
                val notify: Pair<CancellationToken, State>? =
                    lock.withLock {
                        // Uses equals. For example, a parent change to a different slice yields an
                        // equal child state, so nothing is notified and no token is cancelled.
                        if (newState != mostRecentState) {
                            val cs = cancellation
                            if (cs != null) {
                                // Cancels the previous round, so observers still working on an
                                // older state can see that it is stale.
                                cs.cancel()
                            }
                            val newCancellation = CancellationTokenSource()
                            val cancellationToken = newCancellation.token
                            cancellation = newCancellation
                            val oldState = mostRecentState
                            mostRecentState = newState
                            Pair(cancellationToken, oldState)
                        } else {
                            null
                        }
                    }
                // Runs outside the lock, with the old state captured at the moment of the swap.
                notify?.let { (cancellationToken, oldState) ->
                    observers.first.forEach(cancellationToken) { it(newState, cancellationToken) }
                    observers.second.forEach(cancellationToken) { it(oldState, newState, cancellationToken) }
                }
            }
        })
    }

    /**
     * Does nothing when attached. The Task produced by the when expression is not returned.
     */
    fun addToParent() {
        lock.withLock {
            when (val s = store) {
                is Either.Right -> {
                    TaskExtensions.unit
                }
                is Either.Left ->
                    s.value
                        .readTask<Unit> { currentState ->
                            lock.withLock { store = parentStore.toRight() }
                            // store was switched to Right first, so this transform writes the
                            // detached state into the parent's slice before observing the parent
                            // again.
                            this.transform { currentState }
                                .onSuccessResult { addToParentImpl() }
                        }
            }
        }
    }
}

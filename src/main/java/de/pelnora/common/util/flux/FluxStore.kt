/*
 * Defines a state holder that is read and changed through bolts Tasks. read and readTask run a
 * block on the current state, and transform replaces the state with the block's result. Observers
 * are registered under a parent key, and removeObservers drops all observers for that key
 * together. Child stores map a part of this state both ways.
 */
package de.pelnora.common.util.flux

import bolts.CancellationToken
import bolts.Task

import de.pelnora.common.tasks.TaskExtensions

import java.util.concurrent.Executor

interface FluxStore<S> {
    interface Sanitizable<T> {
        fun sanitize(oldState: T, newState: T): T
    }

    fun <R> read(executor: Executor? = null, block: (S) -> R): Task<R>
    fun <R> readTask(executor: Executor? = null, block: (S) -> Task<R>): Task<R>

    fun addObserver(parent: Any, observer: (state: S, cancellationToken: CancellationToken) -> Unit)
    fun addObserver(parent: Any, observer: (oldState: S,  newState: S, cancellationToken: CancellationToken) -> Unit)
    fun removeObservers(parent: Any)

    fun transform(block: (S) -> S): Task<S>

    fun transformInBackground(block: (S) -> S): Task<S> {
        return TaskExtensions.callTaskInBackground { transform(block) }
    }

    fun <CS : Any> createChildStore(getChildState: (S) -> CS, setChildState: (S, CS) -> S): NestedFluxStore<CS, S>
}

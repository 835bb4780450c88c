/*
 * Reducer that passes the state and the task's error to the caller's transform and returns its
 * output untouched.
 */
package de.pelnora.common.util.extensions

import bolts.Task

internal class HandleProgressErrorState<T : CancellationStateBase<T, P>, P>(private val transformStateOnError: (T, Exception) -> T,
                               private val task: Task<*>) : (T) -> T {
    override fun invoke(state: T) = transformStateOnError(state, task.error)
}

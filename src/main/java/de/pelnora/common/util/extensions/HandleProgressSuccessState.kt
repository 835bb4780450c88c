/*
 * Reducer that passes the state and the task's result to the caller's success transform and
 * returns its output untouched.
 */
package de.pelnora.common.util.extensions

import bolts.Task

internal class HandleProgressSuccessState<R, T : CancellationStateBase<T, P>, P>(private val transformStateOnSuccess: (T, R) -> T,
                                 private val task: Task<R>) : (T) -> T {
    override fun invoke(state: T) = transformStateOnSuccess(state, task.result)
}

/*
 * Reducer for a failed task: runs the caller's error transform, then sets the process state to
 * Failed with the task's error.
 */
package de.pelnora.common.util.extensions

import bolts.Task

import de.pelnora.common.util.ProcessState

internal class FailedStateOnError(private val transformStateOnError: (CancellationState<*>, Exception) -> CancellationState<*>,
                                  private val task: Task<Any?>) : (CancellationState<*>) -> CancellationState<*> {
    /**
     * The incoming state's cancellation is passed to copyState, not the cancellation of the state
     * the transform returned.
     */
    override fun invoke(state: CancellationState<*>) = transformStateOnError(state, task.error).copyState(ProcessState.Failed(task.error), state.cancellation) as CancellationState<*>
}

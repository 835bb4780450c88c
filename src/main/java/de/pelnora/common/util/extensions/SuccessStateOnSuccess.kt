/*
 * Reducer for a completed task: runs the caller's success transform on the task's result, then
 * sets the process state to Success.
 */
package de.pelnora.common.util.extensions

import bolts.Task

import de.pelnora.common.util.ProcessState

internal class SuccessStateOnSuccess(private val transformStateOnSuccess: (CancellationState<*>, Any?) -> CancellationState<*>,
                                    private val task: Task<Any?>) : (CancellationState<*>) -> CancellationState<*> {
    /**
     * The incoming state's cancellation is passed to copyState, not the cancellation of the state
     * the transform returned.
     */
    override fun invoke(state: CancellationState<*>) = transformStateOnSuccess(state, task.result).copyState(ProcessState.Success, state.cancellation) as CancellationState<*>
}

package de.pelnora.common.util.extensions

import bolts.Task

/**
 * Reads task.result on each call, not at construction, so it reflects the task's state then.
 */
internal class HandleProgressSuccessState(private val transformStateOnSuccess: (CancellationStateBase, Any?) -> CancellationStateBase,
                                 private val task: Task<Any?>) : (CancellationStateBase) -> CancellationStateBase {
    override fun invoke(state: CancellationStateBase) = transformStateOnSuccess(state, task.result)
}

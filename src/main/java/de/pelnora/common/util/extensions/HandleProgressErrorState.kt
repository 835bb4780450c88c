package de.pelnora.common.util.extensions

import bolts.Task

/**
 * Reads task.error on each call, not at construction, so it reflects the task's state then.
 */
internal class HandleProgressErrorState(private val transformStateOnError: (CancellationStateBase, Exception) -> CancellationStateBase,
                               private val task: Task<Any?>) : (CancellationStateBase) -> CancellationStateBase {
    override fun invoke(state: CancellationStateBase) = transformStateOnError(state, task.error)
}

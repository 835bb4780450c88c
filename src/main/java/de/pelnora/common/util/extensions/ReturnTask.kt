/*
 * Ignores the given cancellation state and always returns the wrapped combined-results task.
 */
package de.pelnora.common.util.extensions

import bolts.Task

internal class ReturnTask(private val tasks: Task<List<Any?>>) : (CancellationStateBase<*, *>) -> Task<List<Any?>> {
    override fun invoke(state: CancellationStateBase<*, *>) = tasks
}

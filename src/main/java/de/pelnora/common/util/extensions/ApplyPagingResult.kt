/*
 * State reducer run after a paging task has finished, writing the task's outcome into a
 * PageableCancellationState.
 */
package de.pelnora.common.util.extensions

import bolts.CancellationTokenSource
import bolts.Task
import de.pelnora.common.util.PageableProcessState

internal class ApplyPagingResult(private val cancellation: CancellationTokenSource, private val task: Task<Any?>) : (PageableCancellationState<*>)->PageableCancellationState<*> {
    override fun invoke(state: PageableCancellationState<*>) : PageableCancellationState<*> {
        var result = state
        // Only the source that started this task is cleared, so a source set by a later load stays
        // in place.
        if(result.cancellation==cancellation) {
            result = result.copyState(result.processState, null)
        }
        if (task.isFaulted) {
            val error = task.error
            result = result.copyState(PageableProcessState.Failed(error), result.cancellation)
        }
        return result
    }
}

/*
 * Passes a task to the component fragment's handleError. It expects args to be ExecuteArgs, so
 * other args make the cast throw.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task

import de.daldarel.profiberaterapp.util.handleError
import de.pelnora.common.util.flux.ExecutionContext

private class ErrorHandler(private val context: ExecutionContext<*, *, *>) : ((Task<*>) -> Unit) {
    override fun invoke(task: Task<*>) {
        (context.args as FirestopSearchResultComponent.ExecuteArgs<*>).fragment.handleError(task)
    }
}

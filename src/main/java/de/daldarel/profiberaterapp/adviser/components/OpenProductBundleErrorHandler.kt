/*
 * An error callback that passes the given task to handleError on the fragment held in the
 * context's ExecuteArgs, so that fragment reacts to the failure.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.Task
import de.daldarel.profiberaterapp.util.handleError
import de.pelnora.common.util.flux.ExecutionContext

internal class OpenProductBundleErrorHandler(private val context: ExecutionContext<*, *, *>) : (Task<*>) -> Unit {
    override fun invoke(task: Task<*>) {
        (context.args as AdviserSearchResultComponent.ExecuteArgs<*>).fragment.handleError(task)
    }
}

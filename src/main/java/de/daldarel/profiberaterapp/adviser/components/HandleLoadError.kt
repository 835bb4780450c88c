/*
 * Two error callbacks for finished tasks. Each one casts the context args to its own component's
 * ExecuteArgs type and passes the task to that fragment's handleError. If the args have another
 * type, the cast throws a ClassCastException.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.Task

import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.ExecuteArgs
import de.daldarel.profiberaterapp.util.handleError
import de.pelnora.common.util.flux.ExecutionContext

internal class HandleLoadError(private val context: ExecutionContext<*, *, *>) : (Task<*>) -> Unit {
    override fun invoke(task: Task<*>) {
        (context.args as ExecuteArgs<*>).fragment.handleError(task)
    }
}

/**
 * Same as HandleLoadError, but it expects AdviserSearchResultComponent args.
 */
internal class HandleSearchResultLoadError(private val context: ExecutionContext<*, *, *>) : (Task<*>) -> Unit {
    override fun invoke(task: Task<*>) {
        (context.args as AdviserSearchResultComponent.ExecuteArgs<*>).fragment.handleError(task)
    }
}

/*
 * Both handlers pass a finished task to handleError together with the fragment taken from the
 * context's args. They differ in which ExecuteArgs type the args are cast to.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task

import de.daldarel.profiberaterapp.util.handleError
import de.pelnora.common.util.flux.ExecutionContext
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.ExecuteArgs

class TaskErrorHandler(
	private val context: ExecutionContext
) : (Task<*>) -> Unit {

	override fun invoke(task: Task<*>) {
		// The cast throws if the args are not FirestopAdviserComponent.ExecuteArgs.
		val args = context.args as FirestopAdviserComponent.ExecuteArgs
		handleError(args.fragment, task)
	}
}

/**
 * ExecuteArgs here is the imported FirestopCategoriesSearchResultComponent type, and handleError
 * is called as an extension on its fragment.
 */
internal class CategoriesTaskErrorHandler(private val context: ExecutionContext) : (Task<out Any?>) -> Unit by (
    fun (task: Task<out Any?>) = (context.args as ExecuteArgs).fragment.handleError(task)
)

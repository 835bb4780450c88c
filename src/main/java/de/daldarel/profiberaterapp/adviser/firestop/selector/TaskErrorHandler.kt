package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task

import de.daldarel.profiberaterapp.util.handleError
import de.pelnora.common.util.flux.ExecutionContext

class TaskErrorHandler(
	private val context: ExecutionContext
) : (Task<*>) -> Unit {

	override fun invoke(task: Task<*>) {
		// The cast throws unless the context carries ExecuteArgs.
		val args = context.args as FirestopAdviserComponent.ExecuteArgs
		handleError(args.fragment, task)
	}
}

/*
 * Sends a request to the adviser service's selectorCount together with the held cancellation
 * token. The service comes from the context's ExecuteArgs.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.CancellationToken
import bolts.Task

import de.daldarel.profiberaterapp.adviser.services.AdviceRequest
import de.pelnora.common.util.flux.ExecutionContext

class SelectorCountTask(
	private val context: ExecutionContext<*, FirestopAdviserComponent.State, FirestopAdviserComponent.Action>,
	private val token: CancellationToken
) : (AdviceRequest) -> Task<*> {

	override fun invoke(request: AdviceRequest): Task<*> {
		// The cast throws unless the context holds ExecuteArgs.
		val args = context.args as FirestopAdviserComponent.ExecuteArgs
		// The service's task is returned as it is, with no continuation added here.
		return args.adviserService.selectorCount(request, token)
	}
}

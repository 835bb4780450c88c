/*
 * Sends the state's category and request to the adviser service's selector request, returning its
 * advise response task, cancellable with the given token.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.CancellationToken
import bolts.Task

import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseResponse
import de.pelnora.common.util.flux.ExecutionContext

private class SelectorRequestTask(
    private val state: FirestopSearchResultComponent.State,
    private val context: ExecutionContext
) : ((CancellationToken) -> Task<FirestopAdviseResponse>) {
    override fun invoke(cancellationToken: CancellationToken): Task<FirestopAdviseResponse> {
        val args = context.args as FirestopSearchResultComponent.ExecuteArgs
        // The firestop request type is sent as the "type" parameter
        val request = state.request.copy(map = state.request.map.toMutableMap().apply {
            put("type", state.firestopRequestType)
        })
        return args.adviserService.selectorRequest(state.categoryId, request, cancellationToken)
    }
}

/*
 * Starts the category request for a state. context.args must be an ExecuteArgs, or the cast throws
 * ClassCastException. state.request is given the state's firestopRequestType and sent with the
 * cancellation token to the adviser service, whose Task is returned.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.CancellationToken
import bolts.Task
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.ExecuteArgs
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.pelnora.common.util.flux.ExecutionContext

internal class SelectorRequestFunction(private val context: ExecutionContext, private val token: CancellationToken) :
    (State) -> Task<out Any?> by (
        fun(state: State) = (context.args as ExecuteArgs).adviserService.selectorRequestGroupedByCategory(state.request.requestWithFirestopTypeId(state.firestopRequestType), token)
)

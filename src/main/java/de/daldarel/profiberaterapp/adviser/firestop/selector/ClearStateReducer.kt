/*
 * Empties the advised categories result. clear hands ClearStateReducer to the store's transform,
 * which replaces firestopAdvisedCategoriesResponse with a zero, empty-list response and copies
 * every other state field.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.daldarel.profiberaterapp.adviser.services.FirestopAdvisedCategoriesResponse
import de.pelnora.common.util.flux.ExecutionContext

fun clear(context: ExecutionContext<*, State, FirestopCategoriesSearchResultComponent.Action>): Task<out Any?> =
    context.store.transform(ClearStateReducer)

internal object ClearStateReducer : (State) -> State by (
    fun(state: State) = state.copy(
        firestopAdvisedCategoriesResponse = FirestopAdvisedCategoriesResponse(0, emptyList())
    )
)

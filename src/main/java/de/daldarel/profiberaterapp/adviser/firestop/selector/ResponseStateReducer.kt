/*
 * Stores a new response in selectorRequestResponse and resets selectedProductType to null, so any
 * earlier selection is dropped with each new result; all other fields are copied unchanged.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.daldarel.profiberaterapp.adviser.services.FirestopAdvisedCategoriesResponse

internal class ResponseStateReducer(
    private val firestopAdvisedCategoriesResponse: FirestopAdvisedCategoriesResponse
) : (State) -> State by (
    fun (state: State): State = state.copy(
        selectedProductType = null,
        selectorRequestResponse = firestopAdvisedCategoriesResponse
    )
)

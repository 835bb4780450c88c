/*
 * Reducer that opens the result view. It copies the request built by state.firestopAdviseRequest()
 * into the categories search result child state and sets adviseRequestExecuted to true.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

object OpenResultReducer : (FirestopAdviserComponent.State) -> FirestopAdviserComponent.State {

    override fun invoke(state: FirestopAdviserComponent.State) = state.copy(
            firestopCategoriesSearchResultComponentState =
            state.firestopCategoriesSearchResultComponentState.copy(
                    firestopAdviseRequest = state.firestopAdviseRequest(),
                    adviseRequestExecuted = true
            )

    )
}

/*
 * Reducer that moves the adviser one page forward. It increments state.page and writes the same
 * new value into the page indicator's currentPage.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.components.AdviserPageIndicatorComponent

object GoToNextPageReducer : (FirestopAdviserComponent.State) -> FirestopAdviserComponent.State {

    override fun invoke(state: FirestopAdviserComponent.State): FirestopAdviserComponent.State {
        // Both fields are computed from the old page, so they stay equal. For example, page 2
        // becomes 3 in both fields.
        return state.copy(
                page = state.page + 1,
                adviserPageIndicatorComponent = state.adviserPageIndicatorComponent.copy(
                        currentPage = state.page + 1
                )
        )
    }
}

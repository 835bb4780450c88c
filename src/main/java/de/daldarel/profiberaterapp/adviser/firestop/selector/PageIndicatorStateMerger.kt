/*
 * Stores the page indicator child state by copying the parent with its
 * adviserPageIndicatorComponent field replaced. Unlike the search result merger, it keeps the
 * child state exactly as given.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.components.AdviserPageIndicatorComponent

internal object PageIndicatorStateMerger : (FirestopAdviserComponent.State, AdviserPageIndicatorComponent.State) -> FirestopAdviserComponent.State {
    override fun invoke(
        parentState: FirestopAdviserComponent.State,
        childState: AdviserPageIndicatorComponent.State
    ): FirestopAdviserComponent.State {
        return parentState.copy(adviserPageIndicatorComponent = childState)
    }
}

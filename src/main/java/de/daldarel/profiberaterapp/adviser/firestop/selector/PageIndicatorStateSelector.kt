/*
 * Reads the page indicator child state from the adviser parent state. PageIndicatorStateMerger
 * writes the same field back, so selecting and then merging yields a parent equal to the original.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.components.AdviserPageIndicatorComponent

internal object PageIndicatorStateSelector : (FirestopAdviserComponent.State) -> AdviserPageIndicatorComponent.State {
    override fun invoke(parentState: FirestopAdviserComponent.State): AdviserPageIndicatorComponent.State {
        return parentState.adviserPageIndicatorComponent
    }
}

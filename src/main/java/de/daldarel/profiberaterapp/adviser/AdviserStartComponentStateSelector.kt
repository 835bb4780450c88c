/*
 * Reads the start component's state from the fragment state; AdviserStartComponentStateMerger
 * performs the reverse step.
 */
package de.daldarel.profiberaterapp.adviser

import de.daldarel.profiberaterapp.adviser.components.AdviserStartComponent

internal object AdviserStartComponentStateSelector
    : (AdviserFragment.State) -> AdviserStartComponent.State {
    override fun invoke(parent: AdviserFragment.State): AdviserStartComponent.State {
        return parent.startState
    }
}

/*
 * Writes an updated start component state into the fragment state, returning a copy of the parent
 * in which only startState is replaced.
 */
package de.daldarel.profiberaterapp.adviser

import de.daldarel.profiberaterapp.adviser.components.AdviserStartComponent

internal object AdviserStartComponentStateMerger
    : (AdviserFragment.State, AdviserStartComponent.State) -> AdviserFragment.State {
    override fun invoke(
        parent: AdviserFragment.State,
        child: AdviserStartComponent.State
    ): AdviserFragment.State {
        return parent.copy(
                startState = child
        )
    }
}

/*
 * Folds an updated adviser component state back into the fragment state by copying the parent with
 * only adviserState replaced.
 */
package de.daldarel.profiberaterapp.adviser

import de.daldarel.profiberaterapp.adviser.components.AdviserComponent

internal object AdviserComponentStateMerger : (AdviserFragment.State, AdviserComponent.State) -> AdviserFragment.State {
    override fun invoke(parent: AdviserFragment.State, child: AdviserComponent.State): AdviserFragment.State {
        return parent.copy(adviserState = child)
    }
}

/*
 * Reads the adviser component's slice out of the fragment state; AdviserComponentStateMerger
 * writes it back.
 */
package de.daldarel.profiberaterapp.adviser

import de.daldarel.profiberaterapp.adviser.components.AdviserComponent

internal object AdviserComponentStateSelector : (AdviserFragment.State) -> AdviserComponent.State {
    override fun invoke(parent: AdviserFragment.State): AdviserComponent.State {
        return parent.adviserState
    }
}

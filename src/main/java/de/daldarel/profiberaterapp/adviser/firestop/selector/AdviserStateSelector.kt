/*
 * Extracts the adviser child state from the fragment state.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

object AdviserStateSelector : (FirestopFragment.State) -> FirestopAdviserComponent.State? {

    /**
     * Returns null when the fragment holds no adviser state yet.
     */
    override fun invoke(parent: FirestopFragment.State): FirestopAdviserComponent.State? {
        return parent.adviserState
    }

}

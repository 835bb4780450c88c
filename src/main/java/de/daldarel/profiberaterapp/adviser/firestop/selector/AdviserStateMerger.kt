/*
 * Writes a child adviser state back into the fragment state.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

object AdviserStateMerger : (FirestopFragment.State, FirestopAdviserComponent.State) -> FirestopFragment.State {

    /**
     * Copies the parent and replaces only adviserState, leaving the other fields untouched.
     */
    override fun invoke(parent: FirestopFragment.State, child: FirestopAdviserComponent.State): FirestopFragment.State {
        return parent.copy(adviserState = child)
    }

}

/*
 * Identity state mapping that returns the given state unchanged, for callers needing a state
 * function.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

object KeepState : ((FirestopSearchResultComponent.State) -> FirestopSearchResultComponent.State) {
    override fun invoke(state: FirestopSearchResultComponent.State): FirestopSearchResultComponent.State {
        return state
    }
}

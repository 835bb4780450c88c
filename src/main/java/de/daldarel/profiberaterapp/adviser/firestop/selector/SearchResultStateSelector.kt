/*
 * Reads the search result state out of the adviser state; SearchResultStateUpdater writes it back.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

object SearchResultStateSelector : (FirestopAdviserComponent.State) -> FirestopSearchResultComponent.State {

    override fun invoke(state: FirestopAdviserComponent.State) = state.adviserSearchResultComponentState
}

/*
 * Writes a changed search result state back into the adviser state by copying the parent with only
 * that field replaced.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

object SearchResultStateUpdater : (FirestopAdviserComponent.State, FirestopSearchResultComponent.State) -> FirestopAdviserComponent.State {

    override fun invoke(parent: FirestopAdviserComponent.State, child: FirestopSearchResultComponent.State) = parent.copy(adviserSearchResultComponentState = child)
}

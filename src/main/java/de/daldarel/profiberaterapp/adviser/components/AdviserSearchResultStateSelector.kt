/*
 * Reads the search result child state out of the parent, and AdviserSearchResultStateMerger
 * performs the reverse step.
 */
package de.daldarel.profiberaterapp.adviser.components

internal object AdviserSearchResultStateSelector
    : (AdviserComponent.State) -> AdviserSearchResultComponent.State {

    override fun invoke(parent: AdviserComponent.State): AdviserSearchResultComponent.State =
        parent.adviserSearchResultComponentState
}

/*
 * Writes a child search result state back into the parent adviser state and replaces only that
 * field through copy.
 */
package de.daldarel.profiberaterapp.adviser.components

internal object AdviserSearchResultStateMerger
    : (AdviserComponent.State, AdviserSearchResultComponent.State) -> AdviserComponent.State {
    override fun invoke(
        parent: AdviserComponent.State,
        child: AdviserSearchResultComponent.State
    ) =
        parent.copy(adviserSearchResultComponentState = child)
}

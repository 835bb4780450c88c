/*
 * Stores the child state into the adviser state, but first overwrites the child's queryState with
 * the parent's, so the adviser's query always wins.
 */
package de.daldarel.profiberaterapp.adviser.components

internal object AdviserStateFamilySearchResultUpdater : (AdviserComponent.State, AdviserFamilySearchResultComponent.State) -> AdviserComponent.State {
  override fun invoke(parent: AdviserComponent.State, child: AdviserFamilySearchResultComponent.State) =
    parent.copy(
      adviserFamilySearchResultComponentState = child.copy(
        queryState = parent.queryState
      )
    )
}

/*
 * Reads the family search result child's state from the adviser state; it may be null.
 */
package de.daldarel.profiberaterapp.adviser.components

internal object AdviserStateFamilySearchResultSelector : (AdviserComponent.State) -> AdviserFamilySearchResultComponent.State? {
  override fun invoke(parent: AdviserComponent.State) =
    parent.adviserFamilySearchResultComponentState
}

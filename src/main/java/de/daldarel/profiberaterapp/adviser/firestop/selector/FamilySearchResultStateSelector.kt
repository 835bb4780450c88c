/*
 * Reads the category search result child state out of the adviser parent state.
 * FamilySearchResultStateMerger writes it back to the same field.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

internal object FamilySearchResultStateSelector : (FirestopAdviserComponent.State) -> FirestopCategoriesSearchResultComponent.State {
    override fun invoke(parentState: FirestopAdviserComponent.State): FirestopCategoriesSearchResultComponent.State {
        return parentState.firestopCategoriesSearchResultComponentState
    }
}

/*
 * Writes the category search result child state back into the adviser parent state. The child's
 * queryState is replaced by the parent's, so the parent's query wins: a child query X under a
 * parent query Y is stored as Y.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

internal object FamilySearchResultStateMerger : (FirestopAdviserComponent.State, FirestopCategoriesSearchResultComponent.State) -> FirestopAdviserComponent.State {
    override fun invoke(
        parentState: FirestopAdviserComponent.State,
        childState: FirestopCategoriesSearchResultComponent.State
    ): FirestopAdviserComponent.State {
        return parentState.copy(firestopCategoriesSearchResultComponentState = childState.copy(queryState = parentState.queryState))
    }
}

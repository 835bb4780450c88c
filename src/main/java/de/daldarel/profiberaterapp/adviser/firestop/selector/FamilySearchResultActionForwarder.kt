/*
 * Passes the category search result child's two navigation actions up to the adviser parent as the
 * matching adviser actions, and yields null for every other child action.
 * CategoriesCreateComponentActionHandler returns null for exactly these two, so each child action
 * is handled in one place.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task
import de.pelnora.common.util.flux.PeekingContext

internal object FamilySearchResultActionForwarder : (PeekingContext<FirestopAdviserComponent.Action>, FirestopCategoriesSearchResultComponent.Action) -> Task<Unit>? {
    override fun invoke(
        parentContext: PeekingContext<FirestopAdviserComponent.Action>,
        action: FirestopCategoriesSearchResultComponent.Action
    ): Task<Unit>? {
        // OpenProductFamily keeps the selected advised category and wraps it in the parent's
        // action of the same name. GoBack carries no data.
        return when (action) {
            is FirestopCategoriesSearchResultComponent.Action.OpenProductFamily ->
                parentContext.dispatch(FirestopAdviserComponent.Action.OpenProductFamily(action.firestopAdvisedCategory))
            FirestopCategoriesSearchResultComponent.Action.GoBack ->
                parentContext.dispatch(FirestopAdviserComponent.Action.GoBack)
            is FirestopCategoriesSearchResultComponent.Action.LoadProductFamilies -> null
            FirestopCategoriesSearchResultComponent.Action.Clear -> null
            FirestopCategoriesSearchResultComponent.Action.ShowFirestopCategoriesSearchResultComponent -> null
            FirestopCategoriesSearchResultComponent.Action.ShowAllResults -> null
            is FirestopCategoriesSearchResultComponent.Action.ShowMoreResultsLayout -> null
        }
    }
}

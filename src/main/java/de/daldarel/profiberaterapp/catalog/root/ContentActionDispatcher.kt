package de.daldarel.profiberaterapp.catalog.root

import bolts.Task

import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.Action
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentAction
import de.pelnora.common.util.flux.PeekingContext

import kotlin.Unit

internal object ContentActionDispatcher : (PeekingContext<Action>, ContentAction) -> Task<Unit>? {
    override fun invoke(
        peekingContext: PeekingContext<Action>,
        action: ContentAction
    ): Task<Unit>? {
        // Only OpenCategory reaches the parent, as Action.OpenCategory; the other actions return
        // null. With no else branch, a new ContentAction subtype needs a branch here.
        return when (action) {
            is ContentAction.OpenCategory -> peekingContext.dispatch(
                Action.OpenCategory(action.category)
            )
            is ContentAction.OpenCategoryClick -> null
            is ContentAction.LoadCategories -> null
        }
    }
}

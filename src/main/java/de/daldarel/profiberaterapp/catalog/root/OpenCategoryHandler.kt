/*
 * Turns a category click into an open-category action. It reads the clicked position from the
 * stored action and looks it up in the current state's categories.
 */
package de.daldarel.profiberaterapp.catalog.root

import bolts.Task
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentAction
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentState
import de.pelnora.common.util.flux.ExecutionContext

/**
 * Dispatches [ContentAction.OpenCategory] for the category at the clicked position.
 */
internal class OpenCategoryHandler(
        private val action: ContentAction,
        private val executionContext: ExecutionContext<CatalogRootFragment.ContentArgs, ContentState, ContentAction>
) : (ContentState) -> Task<Unit>? {

    override fun invoke(state: ContentState): Task<Unit>? {
        // Any action other than OpenCategoryClick makes this cast throw. When no categories are
        // loaded yet, the chain yields null.
        val model = state.categories
            ?.get((action as ContentAction.OpenCategoryClick).position)
            ?.toCategory()

        // Returning null signals that nothing was dispatched.
        return if (model != null) executionContext.dispatch(ContentAction.OpenCategory(model))
        else null
    }
}

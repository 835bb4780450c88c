/*
 * Bridges a loaded category list into the store. It wraps the list in a CategoriesStateTransform
 * and passes it to the store's transform, then returns the resulting task.
 */
package de.daldarel.profiberaterapp.catalog.root

import bolts.Task
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentAction
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentState
import de.daldarel.profiberaterapp.catalog.services.CategoryResponse
import de.pelnora.common.util.flux.ExecutionContext

/**
 * Writes the loaded categories into the store.
 */
internal class CategoriesStoreUpdater(
        private val executionContext: ExecutionContext<CatalogRootFragment.ContentArgs, ContentState, ContentAction>
) : (List<CategoryResponse>) -> Task<ContentState> {

    override fun invoke(categories: List<CategoryResponse>): Task<ContentState> {
        // The task's result is the state the store reports after applying the transform.
        return executionContext.store.transform(CategoriesStateTransform(categories))
    }

}

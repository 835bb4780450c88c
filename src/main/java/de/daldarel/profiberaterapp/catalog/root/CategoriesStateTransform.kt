/*
 * A state reducer that swaps in the captured categories list.
 */
package de.daldarel.profiberaterapp.catalog.root

import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentState
import de.daldarel.profiberaterapp.catalog.services.CategoryResponse

/**
 * Replaces the categories of the state.
 */
internal class CategoriesStateTransform(
        private val categories: List<CategoryResponse>
) : (ContentState) -> ContentState {

    override fun invoke(state: ContentState): ContentState {
        // An empty list still replaces any earlier categories, and every other field is copied
        // over unchanged.
        return state.copy(categories = categories)
    }
}

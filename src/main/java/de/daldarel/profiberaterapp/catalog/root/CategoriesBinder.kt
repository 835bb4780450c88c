/*
 * Copies the content state's categories into the list adapter, and gives it an empty list when the
 * state holds none.
 */
package de.daldarel.profiberaterapp.catalog.root

import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentState

internal object CategoriesBinder : (RootCategoriesAdapter, ContentState) -> Unit {
    override fun invoke(adapter: RootCategoriesAdapter, state: ContentState) {
        adapter.categories = state.categories.orEmpty()
    }
}

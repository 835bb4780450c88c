/*
 * Appends a loaded page of product variants to the variants list in search state and replaces the
 * stored paging info with the page's own.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.catalog.services.CatalogPageResult

internal class AppendVariantsReducer(
        private val result: CatalogPageResult<Product.Display>,
) : Function1<State, State> {
    override fun invoke(state: State): State {
        // A null variants pair, null current list or null page results all set variants to null
        // rather than keeping the old pair.
        return state.copy(variants = state.variants?.second?.let { variants -> result.results?.let { newVariants -> SearchResultComponent.VariantsPair(result.pagingInfo, variants + newVariants) } })
    }
}

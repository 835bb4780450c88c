/*
 * Appends a newly loaded page of product families to the families held in search state, leaving
 * the expanded flag in the pair's second element as it was.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.daldarel.profiberaterapp.catalog.services.CatalogPageResult
import de.daldarel.profiberaterapp.catalog.services.ProductFamilyResponse

internal class AppendFamiliesReducer(
        private val result: CatalogPageResult<ProductFamilyResponse>,
) : Function1<State, State> {
    override fun invoke(state: State): State {
        // If the current list or the page's results is null, first becomes null; otherwise 20 held
        // plus 10 loaded gives 30 families with the new page's paging info.
        return state.copy(families = state.families.copy(first = state.families.first?.second
                ?.let { families -> result.results?.let { newFamilies -> SearchResultComponent.FamilyPair(result.pagingInfo, families + newFamilies) } }))
    }
}

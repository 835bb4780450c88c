/*
 * Maps a search result response to filter info by delegating to the service's resultsToFacets,
 * using the facet heads of the category fixed at construction.
 */
package de.daldarel.profiberaterapp.catalog.services

import de.daldarel.profiberaterapp.catalog.model.Category
import de.daldarel.profiberaterapp.catalog.model.FilterInfo

class FiltersForCategoryFacets(private val service: DefaultCatalogService, private val category: Category) : (SearchResultResponse) -> FilterInfo {
    override fun invoke(ffResult: SearchResultResponse) =
        service.resultsToFacets(ffResult, category.facetHeads)

}

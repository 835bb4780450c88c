/*
 * Pairs a list of product families with the paging info of the search response captured at
 * construction.
 */
package de.daldarel.profiberaterapp.catalog.services

class ProductFamilyPageResult(private val response: SearchResultResponse)
    : (List<ProductFamilyResponse>) -> CatalogPageResult<ProductFamilyResponse> {
    override fun invoke(families: List<ProductFamilyResponse>) =
        CatalogPageResult(response.paging, families)
}

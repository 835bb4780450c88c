/*
 * Pairs a list of items of any type with the paging info of the search response given at
 * construction.
 */
package de.daldarel.profiberaterapp.catalog.services

class ProductVariantPageResult<T>(
    private val response: SearchResultResponse
) : (List<T>) -> CatalogPageResult<T> {
    override fun invoke(
        it: List<T>
    ): CatalogPageResult<T> = CatalogPageResult(response.paging, it)
}

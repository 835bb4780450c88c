package de.daldarel.profiberaterapp.catalog.services

/**
 * Pairs the fetched variants with the paging info of the response they were requested for.
 */
class ProductVariantPageResult(
    private val response: SearchResultResponse
) : (List<ProductVariantResponse>) -> CatalogPageResult<ProductVariantResponse> {
    override fun invoke(
        it: List<ProductVariantResponse>
    ): CatalogPageResult<ProductVariantResponse> = CatalogPageResult(response.paging, it)
}

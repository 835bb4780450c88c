package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task
import de.pelnora.common.tasks.onSuccessResult
import retrofit2.Call

/**
 * The given retrofitCall picks which request loads the variants; this class fixes service and
 * token.
 */
class NextProductVariantsPage(
    private val service: DefaultCatalogService,
    private val cancellationToken: CancellationToken,
    private val retrofitCall: (RetrofitCatalogService, String) -> Call<*>
) : (SearchResultResponse) -> Task<CatalogPageResult<ProductVariantResponse>> {
    override fun invoke(
        response: SearchResultResponse
    ): Task<CatalogPageResult<ProductVariantResponse>> {
        // Paging comes from the same response that drove the fetch.
        return service.fetchProductVariants(
            response,
            cancellationToken,
            ProductVariantCallFactory(retrofitCall, service)
        ).onSuccessResult(ProductVariantPageResult(response))
    }
}

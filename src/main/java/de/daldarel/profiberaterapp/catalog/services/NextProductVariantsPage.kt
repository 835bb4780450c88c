/*
 * Fetches product variants of any display type for a search response and wraps them with that
 * response's paging info as a page result. The caller chooses the Retrofit endpoint through
 * retrofitCall. ProductVariantCallFactory adapts it into the two-string call factory that
 * fetchProductVariants takes, and supplies the service's retrofit service.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task
import de.pelnora.common.tasks.onSuccessResult
import retrofit2.Call
import de.daldarel.profiberaterapp.catalog.model.Product

class NextProductVariantsPage<T : Product.Display>(
    private val service: DefaultCatalogService,
    private val cancellationToken: CancellationToken?,
    private val retrofitCall: (RetrofitCatalogService, String) -> Call<Array<T>>
) : (SearchResultResponse) -> Task<CatalogPageResult<T>> {
    override fun invoke(
        response: SearchResultResponse
    ): Task<CatalogPageResult<T>> {
        return service.fetchProductVariants(
            response,
            cancellationToken,
            ProductVariantCallFactory(retrofitCall, service)
        ).onSuccessResult(ProductVariantPageResult(response))
    }
}

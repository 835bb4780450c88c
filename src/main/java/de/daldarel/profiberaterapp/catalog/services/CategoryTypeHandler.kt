/*
 * Second stage of a typed catalog search: given the categories already found, it fetches the full
 * records for the hits in the search response and wraps them with the filter info and paging. For
 * PRODUCT it fetches variants through ProductVariantsCallFunction and fills the variants slot of
 * CatalogSearchResult. For FAMILY it fetches families and fills the families slot, and the other
 * slot stays null.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task
import de.daldarel.profiberaterapp.catalog.model.FilterInfo
import de.pelnora.common.tasks.onSuccessResult
import retrofit2.Call
import de.daldarel.profiberaterapp.catalog.model.Product

internal class CategoryTypeHandler<T : Product.Display>(
    val type: RecordType,
    val service: DefaultCatalogService,
    val response: SearchResultResponse,
    val cancellationToken: CancellationToken?,
    val retrofitCall: (RetrofitCatalogService, String) -> Call<Array<T>>,
    val filterInfo: FilterInfo?
) : Function1<List<CategoryResponse>, Task<CatalogSearchResult<T>>> {
    override fun invoke(categories: List<CategoryResponse>): Task<CatalogSearchResult<T>> {
        // The when has no else branch, so every RecordType value needs its own case here.
        return when (type) {
            RecordType.PRODUCT -> {
                service.fetchProductVariants(
                    response,
                    cancellationToken,
                    ProductVariantsCallFunction(retrofitCall, service)
                ).onSuccessResult {
                    CatalogSearchResult(
                        filterInfo, categories, null, response.paging to it
                    )
                }
            }
            RecordType.FAMILY -> {
                service.fetchProductFamilies(response, cancellationToken).onSuccessResult {
                    CatalogSearchResult(
                        filterInfo, categories, response.paging to it, null
                    )
                }
            }
        }
    }
}

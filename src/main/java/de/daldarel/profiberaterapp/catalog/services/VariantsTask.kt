package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task
import de.pelnora.common.tasks.onSuccessResult
import kotlin.jvm.internal.Ref
import retrofit2.Call

/**
 * Fetches variants for a product search response and stores them in the ref for the caller to read
 * later.
 */
internal class VariantsTask(
    val service: DefaultCatalogService,
    val cancellationToken: CancellationToken,
    val retrofitCall: (Any, String) -> Call<*>,
    val variants: Ref.ObjectRef<Pair<PagingInfo?, List<*>>?>
) : Function1<SearchResultResponse, Task<*>> {
    override fun invoke(variantsResponse: SearchResultResponse): Task<*> {
        return service.fetchProductVariants(
            variantsResponse, cancellationToken, VariantsCallFunction(
                retrofitCall,
                service
            )
        ).onSuccessResult {
            // Paging comes from the search response, not the fetched list; the ref stays null if
            // fetching fails.
            variants.element = variantsResponse.paging to it
        }
    }
}

/*
 * Continuation for the variant search of an open search. It fetches product variants for the hits
 * through VariantsCallFunction and stores them, with the response paging, in the shared variants
 * box.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task
import de.pelnora.common.tasks.onSuccessResult
import kotlin.jvm.internal.Ref
import retrofit2.Call
import de.daldarel.profiberaterapp.catalog.model.Product

internal class VariantsTask<T : Product.Display>(
    val service: DefaultCatalogService,
    val cancellationToken: CancellationToken?,
    val retrofitCall: (RetrofitCatalogService, String) -> Call<Array<T>>,
    val variants: Ref.ObjectRef<Pair<PagingInfo, List<T>>?>
) : Function1<SearchResultResponse, Task<kotlin.Unit>> {
    override fun invoke(variantsResponse: SearchResultResponse): Task<kotlin.Unit> {
        return service.fetchProductVariants(
            variantsResponse, cancellationToken, VariantsCallFunction(
                retrofitCall,
                service
            )
        ).onSuccessResult {
            // The box stays null until this runs, and OpenSearchHandler reads it only after
            // whenAll has completed.
            variants.element = variantsResponse.paging to it
        }
    }
}

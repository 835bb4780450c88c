/*
 * Adapts the Retrofit call factory to the two-string form that fetchProductVariants expects. It
 * binds the factory to service.retrofitService and forwards the variant ids string.
 */
package de.daldarel.profiberaterapp.catalog.services

import retrofit2.Call
import de.daldarel.profiberaterapp.catalog.model.Product

internal class ProductVariantsCallFunction<T : Product.Display>(
    val retrofitCall: (RetrofitCatalogService, String) -> Call<Array<T>>,
    val service: DefaultCatalogService
) : Function2<String, String, Call<Array<T>>> {
    override fun invoke(categoryUrl: String, variantIds: String): Call<Array<T>> {
        return retrofitCall.invoke(service.retrofitService, variantIds)
    }
}

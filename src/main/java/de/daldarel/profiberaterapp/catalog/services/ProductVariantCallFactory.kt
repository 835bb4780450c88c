/*
 * Adapts a Retrofit call builder to a two-string call factory by supplying the service's retrofit
 * service.
 */
package de.daldarel.profiberaterapp.catalog.services

import retrofit2.Call
import de.daldarel.profiberaterapp.catalog.model.Product

class ProductVariantCallFactory<T : Product.Display>(
    private val retrofitCall: (RetrofitCatalogService, String) -> Call<Array<T>>,
    private val service: DefaultCatalogService
):
    (String, String) -> Call<Array<T>> {

    /**
     * The first string is ignored; only the ids string reaches the call builder.
     */
    override fun invoke(unused: String, ids: String): Call<Array<T>> =
        retrofitCall(service.retrofitService, ids)
}

package de.daldarel.profiberaterapp.catalog.services

import retrofit2.Call

internal class ProductVariantsCallFunction(
    val retrofitCall: (Any, String) -> Call<*>,
    val service: DefaultCatalogService
) : Function2<String, String, Call<*>> {
    /**
     * categoryUrl is ignored; only the variant ids go to the call.
     */
    override fun invoke(categoryUrl: String, variantIds: String): Call<*> {
        return retrofitCall.invoke(service.retrofitService, variantIds)
    }
}

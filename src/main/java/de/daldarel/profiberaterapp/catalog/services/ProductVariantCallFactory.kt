package de.daldarel.profiberaterapp.catalog.services

import retrofit2.Call

class ProductVariantCallFactory(
    private val retrofitCall: (RetrofitCatalogService, String) -> Call<*>,
    private val service: DefaultCatalogService
):
    (String, String) -> Call<*> {

    /**
     * Builds the variant call from the service's Retrofit interface and the id string.
     */
    override fun invoke(unused: String, ids: String): Call<*> =
        retrofitCall(service.retrofitService, ids)
}

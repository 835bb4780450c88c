package de.daldarel.profiberaterapp.catalog.services

import retrofit2.Call

internal class VariantsCallFunction(
    val retrofitCall: (Any, String) -> Call<*>,
    val service: DefaultCatalogService
) : Function2<String, String, Call<*>> {
    override fun invoke(categoryUrl: String, variantIds: String): Call<*> {
        // categoryUrl is ignored; only the variant ids go to the call.
        return retrofitCall.invoke(service.retrofitService, variantIds)
    }
}

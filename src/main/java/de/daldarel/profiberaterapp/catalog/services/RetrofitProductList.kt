/*
 * Builds a product list call on the given Retrofit service, passing both strings through in the
 * same order.
 */
package de.daldarel.profiberaterapp.catalog.services

import retrofit2.Call

class RetrofitProductList(
    private val service: RetrofitCatalogService
) : (String, String) -> Call<Array<ProductVariantResponse>> {
    override fun invoke(
        first: String,
        second: String
    ): Call<Array<ProductVariantResponse>> {
        return service.productList(first, second)
    }
}

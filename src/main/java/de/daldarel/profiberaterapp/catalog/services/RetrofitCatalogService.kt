/*
 * Declares the catalog endpoints as Retrofit calls for category ids, category lists and product
 * lists. Each takes a locale path segment, and the list calls take their ids as one query string.
 */
package de.daldarel.profiberaterapp.catalog.services

import de.daldarel.profiberaterapp.catalog.model.ProductVariant

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface RetrofitCatalogService {

    @GET("categories/{brand}/{locale}")
    fun rootCategoryIds(@Path("locale") locale: String): Call<CategoryIdsResponse>


    @JvmSuppressWildcards
    @GET("categorylist/{brand}/{locale}")
    fun categoryList(@Path("locale") locale: String, @Query("ids") ids: String): Call<Array<CategoryResponse>>

    @JvmSuppressWildcards
    @GET("productlist/{brand}/{locale}")
    fun productList(@Path("locale") locale: String, @Query("ids") ids: String): Call<Array<ProductVariantResponse>>


    /**
     * Uses the same endpoint as productList; only the type the converter builds from the body
     * differs.
     */
    @JvmSuppressWildcards
    @GET("productlist/{brand}/{locale}")
    fun productListFull(@Path("locale") locale: String, @Query("ids") ids: String): Call<Array<ProductVariant>>

    /**
     * As a suspend function it returns the Retrofit Response, so non-success status codes arrive
     * as a Response rather than as an exception.
     */
    @GET("productlist/{brand}/{locale}")
    suspend fun suspendProductList(@Path("locale") locale: String, @Query("ids") ids: String) : Response<List<ProductVariantResponse>>
}

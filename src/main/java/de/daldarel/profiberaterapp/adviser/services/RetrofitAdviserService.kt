/*
 * Retrofit interface describing the adviser backend's HTTP endpoints; Retrofit builds the
 * implementation, and each method only returns a Call that the caller must execute or enqueue.
 * Most calls send the display language as the Accept-Language header and the user's inputs as a
 * string map body, which the configured converter serializes. Paths are relative to the base URL
 * set when Retrofit is built, except where a full URL is passed in.
 */
package de.daldarel.profiberaterapp.adviser.services

import de.daldarel.profiberaterapp.adviser.model.ProcessResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface RetrofitAdviserService {
    @GET("advise/firestop/configuration")
    fun selectorConfiguration(
        @Header("Accept-Language") language: String,
    ): Call<FirestopAdviserConfiguration>

    @POST("advise/firestop/count")
    fun selectorCount(
        @Header("Accept-Language") language: String,
        @Body requestParams: Map<String, String>,
    ): Call<FirestopAdviseCountResponse>

    @POST("advise/firestop/request")
    fun selectorRequest(
        @Header("Accept-Language") language: String,
        @Query("categoryId") categoryId: String,
        @Body requestParams: Map<String, String>,
    ): Call<FirestopAdviseResponse>

    @POST("advise/firestop/requestGroupedByCategory")
    fun selectorRequestGroupedByCategory(
        @Header("Accept-Language") language: String,
        @Body requestParams: Map<String, String>,
    ): Call<FirestopAdvisedCategoriesResponse>

    @POST("advise/firestop/contact")
    fun contact(
        @Header("Accept-Language") language: String,
        @Body requestParams: Map<String, String>,
    ): Call<ContactForm>

    /**
     * Returns the raw PDF bytes without conversion; the caller owns the ResponseBody and must
     * close it.
     */
    @GET("advise/firestop/pdf")
    @Headers("Accept: application/pdf")
    fun pdf(
        @Query("approval") approval: String,
        @Query("name") name: String,
    ): Call<ResponseBody>

    @GET("advise/firestop/calculator/configuration")
    fun calculatorConfiguration(
        @Header("Accept-Language") language: String,
    ): Call<FireStopCalculatorResponse>

    @POST("advise/firestop/calculator/compute")
    fun compute(
        @Header("Accept-Language") language: String,
        @Body requestParams: Map<String, String>,
    ): Call<CalculationResponse>

    /**
     * Same endpoint as the map-based overload, but the body is a typed object serialized by the
     * converter.
     */
    @POST("advise/firestop/calculator/compute")
    fun compute(
        @Header("Accept-Language") language: String,
        @Body calculationParameters: CalculationParameters
    ): Call<CalculationResponse>

    /**
     * Takes no parameters and sends no language header.
     */
    @GET("advise")
    fun availableAdviser(): Call<List<AdviseEntry>>

    @POST("advise/fixing/count")
    fun requestFixingAdviceCount(
        @Header("Accept-Language") language: String,
        @Body requestParams: Map<String, String>
    ): Call<FixingAdviceCountResponse>

    @POST("advise/fixing/requestGroupedByCategory")
    fun requestGroupedByCategory(
        @Header("Accept-Language") language: String,
        @Body requestParams: Map<String, String>
    ): Call<FixingAdviceResponse>

    /**
     * Retrofit's string conversion turns fields and debug into query text, for example
     * debug=false.
     */
    @POST("advise/fixing/request")
    fun productsForCategory(
        @Header("Accept-Language") language: String,
        @Query("categoryId") categoryId: String,
        @Query("fields") fields: AdviserService.Fields,
        @Query("debug") debug: Boolean,
        @Body requestParams: Map<String, String>
    ): Call<FixingAdviseResponse>

    @GET
    fun adviser(
        @Url url: String,
        @Header("Accept-Language") language: String,
    ): Call<ProcessResponse>
}

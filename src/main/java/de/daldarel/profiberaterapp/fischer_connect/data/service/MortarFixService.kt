/*
 * Declares the Retrofit endpoints of the mortar fix adviser. compute, filter and pdf POST the
 * parameter map as the request body, and configuration is a GET without a body. Every call sends
 * the language as the Accept-Language header. Each method returns the raw Retrofit Response, so
 * the caller checks the status and unwraps the body.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.service

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.data.model.AdviserComputeModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.AdviserConfigurationModel
import de.daldarel.profiberaterapp.fischer_connect.data.model.AdviserFacetsModel
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * API definition for mortar fix
 */

@JvmSuppressWildcards
interface MortarFixService {
    @POST("advise/mortarfix/compute")
    suspend fun compute(
        @Body requestBody: Map<String, Any?>,
        @Header("Accept-Language") language: Language
    ): Response<AdviserComputeModel>

    @GET("advise/mortarfix/configuration")
    suspend fun configuration(
        @Header("Accept-Language") language: Language
    ): Response<AdviserConfigurationModel>

    @POST("advise/mortarfix/filter")
    suspend fun filter(
        @Body requestBody: Map<String, Any?>,
        @Header("Accept-Language") language: Language
    ): Response<AdviserFacetsModel>

    /**
     * The body is returned as a raw ResponseBody rather than a model, because this endpoint asks
     * for and returns a PDF file.
     */
    @Headers("Accept: application/pdf")
    @POST("advise/mortarfix/compute/pdf")
    suspend fun pdf(
        @Query("articleNumber") articleNumber: String,
        @Header("Accept-Language") language: Language,
        @Body requestBody: Map<String, Any?>
    ): Response<ResponseBody>
}

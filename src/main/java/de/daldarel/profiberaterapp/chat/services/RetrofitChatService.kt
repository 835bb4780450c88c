/*
 * Retrofit declarations for the chat REST endpoints: agent availability for a country and
 * language, the chat history as JSON, and the history rendered as a PDF.
 */
package de.daldarel.profiberaterapp.chat.services

import de.daldarel.profiberaterapp.chat.model.AgentAvailability
import de.daldarel.profiberaterapp.chat.model.ChatHistory

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

interface RetrofitChatService {
    @GET("agent/availability")
    fun availability(
        @Query("countryCode") countryCode: String,
        @Query("languageCode") languageCode: String
    ): Call<AgentAvailability>

    @GET("user/history")
    @Headers("Accept: application/json")
    fun history(
        @Header("Authorization") auth: String,
        @Query("timestamp") timestamp: String? = null,
    ): Call<ChatHistory>

    /**
     * The body comes back as a raw ResponseBody, so the PDF bytes reach the caller without any
     * conversion.
     */
    @GET("user/history/pdf")
    @Headers("Accept: application/pdf")
    fun history(
        @Header("Authorization") auth: String,
        @Query("lastSessionOnly") lastSessionOnly: Boolean,
        @Query("greyScale") greyScale: Boolean,
        @Query("scaleFactor") scaleFactor: Float,
        @Query("languageCode") languageCode: String,
    ): Call<ResponseBody>
}

/*
 * Declares the Retrofit endpoints that register and remove a Firebase messaging token for CM
 * notifications. Both send the token as a plain-text body together with cmcd_context and
 * Accept-Language. Only subscribe also takes an Authorization header from the caller.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service

import de.daldarel.profiberaterapp.util.CMCDContext
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Query

internal interface CmNotificationService {
    companion object {
        const val prefix = "cm/notifications"
    }

    /**
     * The static Content-Type header makes the token RequestBody go out as a bare plain-text
     * string.
     */
    @Headers("Content-Type: text/plain")
    @PUT("$prefix/subscribe")
    suspend fun subscribe(
        @Body firebaseToken: RequestBody,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String,
        @Header("Authorization") authorization: String
    ): Response<Unit>

    @Headers("Content-Type: text/plain")
    @HTTP(method = "DELETE", path = "$prefix/unsubscribe", hasBody = true)
    suspend fun unsubscribe(
        @Body firebaseToken: RequestBody,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<Unit>
}

/*
 * Declares the Retrofit endpoint that POSTs a DeactivatedTracking body to
 * analytics/deactivateTracking; each call returns a Call that does nothing until enqueued or
 * executed.
 */
package de.daldarel.profiberaterapp.services

import de.daldarel.profiberaterapp.util.moshi.adapters.EmptyResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AnalyticsRetrofitService {

    @POST("analytics/deactivateTracking")
    fun deactivateTracking(
            @Body deactivatedTracking: DeactivatedTracking
    ): Call<EmptyResponse>
}

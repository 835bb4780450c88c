/*
 * Declares a Retrofit endpoint that fetches a gateway summary for one area and room, returning the
 * Response wrapper so callers check the status before reading the body.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewaySummaryModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

@JvmSuppressWildcards
interface CmSensorGatewaySensorAnchor {

    companion object  {
        /**
         * Const so it can be joined inside annotation arguments, giving v1/cm/gateways.
         */
        const val prefix = "v1/cm/"
    }

    @GET(CmSensorGatewaySensorAnchor.prefix + "gateways")
    suspend fun summarizeGateways(
        @Query("areaId") areaId: String,
        @Query("roomId") roomId: String,
        @Header("Accept-Language") language: String
    ): Response<CmSensorGatewaySummaryModel>

}

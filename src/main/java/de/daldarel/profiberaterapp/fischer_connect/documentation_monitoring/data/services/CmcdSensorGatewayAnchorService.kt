/*
 * Declares the Retrofit endpoints for sensor gateways and their anchors under the relative path
 * cm/gateways. Anchor calls are nested under cm/gateways/anchors. The calls cover reading, listing
 * by area or room, provisioning, configuring, locating on a plan and device commands such as
 * reboot, sleep and tare. Anchor readings are exported as CSV or as telemetry. Each method is a
 * suspend function returning the raw Retrofit Response and sends Accept-Language and cmcd_context.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.services

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorAnchorConfigurationPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorAnchorModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorAnchorTelemetryModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewayConfigurationPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewayIdentifyResponseModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewayModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewayProvisionPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorGatewaySummaryModel
import de.daldarel.profiberaterapp.util.CMCDContext
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CmcdSensorGatewayAnchorService {

    /**
     * Fetches one gateway in full, addressed by its id in the path.
     */
    @GET("$prefix/{gatewayId}")
    suspend fun gateway(
        @Path("gatewayId") gatewayId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmSensorGatewayModel>

    /**
     * Shares its GET path with gatewaysInRoom. The two differ only in the query parameter name,
     * areaId or roomId, which decides how the server filters the summary.
     */
    @GET(prefix)
    suspend fun gatewaysInArea(
        @Query("areaId") areaId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmSensorGatewaySummaryModel>

    @GET(prefix)
    suspend fun gatewaysInRoom(
        @Query("roomId") roomId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmSensorGatewaySummaryModel>

    /**
     * PATCH sends only the configuration payload; the gateway's location is changed through the
     * separate location endpoint.
     */
    @PATCH("$prefix/{gatewayId}")
    suspend fun configureGateway(
        @Path("gatewayId") gatewayId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CmSensorGatewayConfigurationPayloadModel,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * Decommissioning is an HTTP DELETE on the gateway's item path.
     */
    @DELETE("$prefix/{gatewayId}")
    suspend fun decommission(
        @Path("gatewayId") gatewayId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * Despite being a GET, this is a separate identify action whose result comes back as its own
     * response model.
     */
    @GET("$prefix/{gatewayId}/identify")
    suspend fun identify(
        @Path("gatewayId") gatewayId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmSensorGatewayIdentifyResponseModel>

    /**
     * The same collection POST as provisionGatewayInRoom; the owner is chosen by sending areaId,
     * while the room variant sends roomId instead.
     */
    @POST(prefix)
    suspend fun provisionGatewayInArea(
        @Query("areaId") areaId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CmSensorGatewayProvisionPayloadModel,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    @POST(prefix)
    suspend fun provisionGatewayInRoom(
        @Query("roomId") roomId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CmSensorGatewayProvisionPayloadModel,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * A bodiless PUT on a command sub-path; the server acts on the path alone.
     */
    @PUT("$prefix/{gatewayId}/reboot")
    suspend fun reboot(
        @Path("gatewayId") gatewayId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * The payload type is nullable and carries the gateway's position on a plan.
     */
    @PATCH("$prefix/{gatewayId}/location")
    suspend fun updateGatewayPlanLocation(
        @Path("gatewayId") gatewayId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CmcdPlanLocationModel?,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * Like reboot, a bodiless PUT command addressed only by gateway id.
     */
    @PUT("$prefix/{gatewayId}/sleep")
    suspend fun sleep(
        @Path("gatewayId") gatewayId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * Anchors are reached through the gateway prefix plus /anchors, using the anchor id alone and
     * no gateway id.
     */
    @GET("$prefix/anchors/{anchorId}")
    suspend fun sensorAnchor(
        @Path("anchorId") anchorId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmSensorAnchorModel>

    /**
     * The static Accept header asks for text/csv, separate from the dynamic Accept-Language
     * header. from and to are passed as strings exactly as the caller formats them, and the whole
     * CSV comes back as one String.
     */
    @GET("$prefix/anchors/{anchorId}/csv")
    @Headers(value = ["accept: text/csv"])
    suspend fun sensorAnchorCsv(
        @Path("anchorId") anchorId: String,
        @Query("from") from: String,
        @Query("to") to: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<String>

    /**
     * Same from and to window as the CSV export, plus the simulated flag, sent as true or false.
     * The value count goes in the values query and is typed as a String.
     */
    @GET("$prefix/anchors/{anchorId}/telemetry")
    suspend fun anchorTelemetry(
        @Path("anchorId") anchorId: String,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("simulated") simulated: Boolean,
        @Query("values") numberOfValues: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmSensorAnchorTelemetryModel>

    /**
     * Patches the anchor's configuration; its plan position has its own endpoint below.
     */
    @PATCH("$prefix/anchors/{anchorId}")
    suspend fun configureSensorAnchors(
        @Path("anchorId") anchorId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CmSensorAnchorConfigurationPayloadModel,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * PATCH with a position payload on the location sub-path.
     */
    @PATCH("$prefix/anchors/{anchorId}/location")
    suspend fun updateAnchorPlanLocation(
        @Path("anchorId") anchorId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CmcdPlanLocationModel?,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * Shares its path with updateAnchorPlanLocation but uses PUT with no body. The verb alone
     * turns the location update into a reset.
     */
    @PUT("$prefix/anchors/{anchorId}/location")
    suspend fun resetAnchor(
        @Path("anchorId") anchorId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * The two tare commands are bodiless PUTs that differ only in their final path segment.
     */
    @PUT("$prefix/anchors/{anchorId}/tareToFactoryDefault")
    suspend fun tareToFactoryDefault(
        @Path("anchorId") anchorId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    @PUT("$prefix/anchors/{anchorId}/tareToLatest")
    suspend fun tareToLatest(
        @Path("anchorId") anchorId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    companion object {
        // Relative, with no leading slash, so every path above is appended to the base URL's path.
        const val prefix = "cm/gateways"
    }
}

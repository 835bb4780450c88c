/*
 * Declares the Retrofit suspend API for sensor discs under the cm/discs path: creating, reading,
 * updating and deleting discs, their measurements and pictures, plus calibration, taring,
 * telemetry, status thresholds and a CSV export. Every call sends an Accept-Language header and a
 * cmcd_context query. Results come back as Response objects, so callers check isSuccessful before
 * using a body. Pictures travel as okhttp RequestBody and ResponseBody values, which callers
 * build, read and close themselves.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdCreateResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdMediumUploadedResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdReplaceableMediumUploadedResponseModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscCalibratePayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscCreatePayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscMeasurementModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscMeasurementPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscStatusThresholdsModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscSummaryModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscTarePayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscTelemetryModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscUpdateMeasurementPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscUpdatePayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmSensorDiscWithParentsModel
import de.daldarel.profiberaterapp.util.CMCDContext
import okhttp3.RequestBody
import okhttp3.ResponseBody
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

@JvmSuppressWildcards
interface SensorDiscService {

    companion object  {
        /**
         * Const because annotation arguments must be compile-time constants, and every route below
         * is built by joining onto it.
         */
        const val prefix = "cm/discs"
        /**
         * Builds an absolute URL string for the same path discPicture requests; disc id d1 yields
         * the fixed base followed by cm/discs/d1/picture. The base is fixed in code and does not
         * follow whatever base URL the Retrofit instance uses.
         */
        fun pictureUrl(sensorDiscId: String): String
            = "https://api.vendor.example/app/v1/" + prefix + "/" + sensorDiscId + "/picture"
    }

    /**
     * Sends the calibration payload for one disc; the reply has no body, so only the status code
     * tells whether it was applied.
     */
    @PUT(SensorDiscService.prefix + "/{discId}/calibration")
    suspend fun calibrateSensorDisc(
        @Path("discId") sensorDiscId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CmSensorDiscCalibratePayloadModel,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * Shares the POST cm/discs route with createSensorDiscInRoom; the two differ only in sending
     * areaId instead of roomId as the query key, for example cm/discs?areaId=a1 plus the context.
     */
    @POST(SensorDiscService.prefix)
    suspend fun createSensorDiscInArea(
        @Query("areaId") areaId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CmSensorDiscCreatePayloadModel,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * Room variant of the create call: the request carries roomId and no areaId, and likewise
     * returns no body.
     */
    @POST(SensorDiscService.prefix)
    suspend fun createSensorDiscInRoom(
        @Query("roomId") roomId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CmSensorDiscCreatePayloadModel,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * The fixed accept header asks for text/csv and the body comes back as a String. Each filter
     * is nullable, and Retrofit drops a query parameter whose value is null, so passing only
     * siteId s1 requests measurements/csv?siteId=s1 followed by cmcd_context.
     */
    @GET(SensorDiscService.prefix + "/measurements/csv")
    @Headers("accept: text/csv")
    suspend fun csv(
        @Query("siteId") siteId: String?,
        @Query("areaId") areaId: String?,
        @Query("roomId") roomId: String?,
        @Query("discId") sensorDiscId: String?,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<String>

    @DELETE(SensorDiscService.prefix + "/{discId}/picture")
    suspend fun deleteDiscPicture(
        @Path("discId") sensorDiscId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * Measurement routes sit under cm/discs/measurements and are addressed by measurement id
     * alone, with no disc id in the path.
     */
    @DELETE(SensorDiscService.prefix + "/measurements/{measurementId}")
    suspend fun deleteMeasurement(
        @Path("measurementId") measurementId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * Measurement pictures have their own id under measurements/pictures, independent of the
     * measurement they belong to.
     */
    @DELETE(SensorDiscService.prefix + "/measurements/pictures/{pictureId}")
    suspend fun deleteMeasurementPicture(
        @Path("pictureId") pictureId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    @DELETE(SensorDiscService.prefix + "/{discId}")
    suspend fun deleteSensorDisc(
        @Path("discId") sensorDiscId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * Returns the raw bytes as a ResponseBody; the caller must read and close it, or okhttp does
     * not release the connection.
     */
    @GET(SensorDiscService.prefix + "/{discId}/picture")
    suspend fun discPicture(
        @Path("discId") sensorDiscId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<ResponseBody>

    /**
     * discsInArea and discsInRoom share GET cm/discs and differ only in the filter key sent.
     */
    @GET(SensorDiscService.prefix)
    suspend fun discsInArea(
        @Query("areaId") areaId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmSensorDiscSummaryModel>

    @GET(SensorDiscService.prefix)
    suspend fun discsInRoom(
        @Query("roomId") roomId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmSensorDiscSummaryModel>

    /**
     * Returns the same disc-with-parents model as locateDisc, fetched by disc id alone.
     */
    @GET(SensorDiscService.prefix + "/{discId}/identify")
    suspend fun identify(
        @Path("discId") sensorDiscId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmSensorDiscWithParentsModel>

    /**
     * Changes the location sub-resource by PATCH and returns the disc in the same model as
     * identify, so the caller can use the result without another request.
     */
    @PATCH(SensorDiscService.prefix + "/{discId}/location")
    suspend fun locateDisc(
        @Path("discId") sensorDiscId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CmcdPlanLocationModel?,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmSensorDiscWithParentsModel>

    @GET(SensorDiscService.prefix + "/measurements/{measurementId}")
    suspend fun measurementDetails(
        @Path("measurementId") measurementId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmSensorDiscMeasurementModel>

    /**
     * Same handling as discPicture: the body is a stream the caller reads and closes.
     */
    @GET(SensorDiscService.prefix + "/measurements/pictures/{pictureId}")
    suspend fun measurementPicture(
        @Path("pictureId") pictureId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<ResponseBody>

    /**
     * Unlike the disc create calls, this one returns a body model; a picture can only be attached
     * afterwards through postMeasurementPicture, which needs the measurement id in its path.
     */
    @POST(SensorDiscService.prefix + "/{discId}/measurements")
    suspend fun postMeasurement(
        @Path("discId") sensorDiscId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CmSensorDiscMeasurementPayloadModel,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmcdCreateResponseModel>

    /**
     * Takes a prebuilt okhttp RequestBody, so Retrofit applies no converter and the caller sets
     * content type and encoding.
     */
    @POST(SensorDiscService.prefix + "/measurements/{measurementId}/pictures")
    suspend fun postMeasurementPicture(
        @Path("measurementId") measurementId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: RequestBody,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmcdMediumUploadedResponseModel>

    @GET(SensorDiscService.prefix + "/{discId}")
    suspend fun sensorDiscDetails(
        @Path("discId") sensorDiscId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmSensorDiscModel>

    /**
     * Not tied to any disc; it takes only the language header and the context.
     */
    @GET(SensorDiscService.prefix + "/statusThresholds")
    suspend fun statusThresholds(
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmSensorDiscStatusThresholdsModel>

    /**
     * Another action on one disc, like calibrateSensorDisc: its own payload model and no reply
     * body.
     */
    @PUT(SensorDiscService.prefix + "/{discId}/tare100")
    suspend fun tare100(
        @Path("discId") sensorDiscId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CmSensorDiscTarePayloadModel,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * from and to are sent as plain strings without conversion, so the caller must format them the
     * way the server expects.
     */
    @GET(SensorDiscService.prefix + "/{discId}/telemetry")
    suspend fun telemetry(
        @Path("discId") sensorDiscId: String,
        @Query("from") from: String,
        @Query("to") to: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmSensorDiscTelemetryModel>

    /**
     * Partial update by PATCH with no reply body; a caller wanting the new state must call
     * measurementDetails again.
     */
    @PATCH(SensorDiscService.prefix + "/measurements/{measurementId}")
    suspend fun updateMeasurement(
        @Path("measurementId") measurementId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CmSensorDiscUpdateMeasurementPayloadModel,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * Sends a caller-built RequestBody to an existing picture id, like postMeasurementPicture, but
     * gets no body back.
     */
    @PATCH(SensorDiscService.prefix + "/measurements/pictures/{pictureId}")
    suspend fun updateMeasurementPicture(
        @Path("pictureId") pictureId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: RequestBody,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * Returns no body; reload through sensorDiscDetails to see the updated disc.
     */
    @PATCH(SensorDiscService.prefix + "/{discId}")
    suspend fun updateSensorDisc(
        @Path("discId") sensorDiscId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: CmSensorDiscUpdatePayloadModel,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * Posts to the same path that discPicture reads and deleteDiscPicture removes, so this address
     * holds a single picture per disc; the body is a caller-built RequestBody.
     */
    @POST(SensorDiscService.prefix + "/{discId}/picture")
    suspend fun upsertDiscPicture(
        @Path("discId") sensorDiscId: String,
        @Header("Accept-Language") acceptLanguage: String,
        @Body payload: RequestBody,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmcdReplaceableMediumUploadedResponseModel>

}

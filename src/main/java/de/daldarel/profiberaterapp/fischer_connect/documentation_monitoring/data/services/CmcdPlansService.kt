/*
 * Declares the Retrofit endpoints that upload, remove and download a plan file attached to an area
 * or a room, all under cmcd/plans. Upload and removal pick their owner through query parameters,
 * while download addresses the plan by its own id.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.services

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdUploadPlanResponseModel
import de.daldarel.profiberaterapp.util.CMCDContext
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CmcdPlansService {

    /**
     * Both ids are nullable because Retrofit leaves out a query parameter whose value is null, so
     * passing only areaId or only roomId selects one owner. The body is a ready-made OkHttp
     * RequestBody, so the caller sets its content type.
     */
    @POST(cmcdPrefix + cmcdPlansPrefix)
    suspend fun createPlan(
        @Query("areaId") areaId: String?,
        @Query("roomId") roomId: String?,
        @Header("Accept-Language") language: String,
        @Body requestBody: RequestBody,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmcdUploadPlanResponseModel>

    @DELETE(cmcdPrefix + cmcdPlansPrefix)
    suspend fun removePlan(
        @Query("areaId") areaId: String?,
        @Query("roomId") roomId: String?,
        @Header("Accept-Language") language: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * Returns the unparsed ResponseBody, which the caller must read and close.
     */
    @GET(cmcdPrefix + cmcdPlansPrefix + "/{planId}")
    suspend fun plan(
        @Path("planId") planId: String,
        @Header("Accept-Language") language: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<ResponseBody>

    companion object {
        // The two prefixes are joined at compile time into cmcd/plans; the leading slash in the
        // second one supplies the separator.
        const val cmcdPrefix = "cmcd"
        const val cmcdPlansPrefix = "/plans"
        const val cmcdRoomsPrefix = "/rooms"
    }
}

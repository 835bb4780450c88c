/*
 * Declares the Retrofit endpoints for the firestop reports of a site: listing, fetching one,
 * fetching its attachment, creating and deleting. Each suspend call sends the Accept-Language
 * header and a cmcd_context query value, and returns the raw Response for the caller to inspect.
 * Single reports are addressed by the reportId path segment.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.services

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopReportListModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.model.CdFirestopReportModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdCreateResponseModel
import de.daldarel.profiberaterapp.util.CMCDContext

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FirestopReportingService {
    @GET("cd/firestop/reports")
    suspend fun reports(
        @Query("siteId") siteId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") language: String
    ): Response<CdFirestopReportListModel>

    /**
     * Parsed into the same CdFirestopReportModel as report, not into a raw body.
     */
    @GET("cd/firestop/reports/{reportId}/attachment")
    suspend fun attachment(
        @Path("reportId") reportId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") language: String
    ): Response<CdFirestopReportModel>

    @GET("cd/firestop/reports/{reportId}")
    suspend fun report(
        @Path("reportId") reportId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") language: String
    ): Response<CdFirestopReportModel>

    /**
     * Carries no body; the new report is described only by siteId and context, and the reply
     * carries the create result.
     */
    @POST("cd/firestop/reports")
    suspend fun postReport(
        @Query("siteId") siteId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") language: String
    ): Response<CmcdCreateResponseModel>

    @DELETE("cd/firestop/reports/{reportId}")
    suspend fun deleteReport(
        @Path("reportId") reportId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") language: String
    ): Response<Unit>

    companion object {
        const val prefix = "cd/firestop"
    }
}

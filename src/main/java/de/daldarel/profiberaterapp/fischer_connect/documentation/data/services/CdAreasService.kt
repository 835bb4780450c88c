/*
 * Declares the Retrofit calls for construction-documentation areas: listing a site's areas,
 * loading one area, and marking an area's floor as fire-stop checked. Every call sends the
 * caller's CMCDContext as the cmcd_context query parameter and the language string as the
 * Accept-Language header.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.services

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAreaListModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CdAreaModel
import de.daldarel.profiberaterapp.util.CMCDContext

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CdAreasService {

    @GET("cd/areas")
    suspend fun areas(
        @Query(value = "siteId") siteId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CdAreaListModel>

    @GET("cd/areas/{areaId}")
    suspend fun area(
        @Path("areaId") areaId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CdAreaModel>


    /**
     * The reply body is discarded as Unit, so success shows only in the status. A non-2xx reply
     * comes back as an unsuccessful Response rather than as an exception.
     */
    @PUT("cd/areas/{areaId}/firestop/check")
    suspend fun markFloorAsChecked(
        @Path("areaId") areaId: String,
        @Header(value = "Accept-Language") language: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    companion object {
        const val constructionDocumentationPrefix: String = "cd/areas"
    }
}

/*
 * Declares the Retrofit endpoints for CM areas under cm/areas. One endpoint fetches a single area
 * by id, and the other lists the areas of a site.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmAreaListModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmAreaModel
import de.daldarel.profiberaterapp.util.CMCDContext
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

internal interface CmAreasService {
    companion object {
        const val prefix = "cm/areas"
    }

    /**
     * areaId fills the path segment, so an id of 42 gives cm/areas/42.
     */
    @GET("$prefix/{areaId}")
    suspend fun area(
        @Path("areaId") areaId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<CmAreaModel>

    /**
     * Uses the same base path as area, but sends the site filter as the siteId query parameter
     * instead of a path segment.
     */
    @GET(prefix)
    suspend fun areas(
        @Query("siteId") siteId: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<CmAreaListModel>
}

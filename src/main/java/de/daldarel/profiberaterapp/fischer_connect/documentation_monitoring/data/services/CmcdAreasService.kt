/*
 * Declares the Retrofit endpoints for areas under the relative path cmcd/areas: deleting,
 * patching, duplicating and creating an area. Each method is a suspend function that returns the
 * raw Retrofit Response, so callers check the status code and read any error body themselves.
 * Every call sends the Accept-Language header and the cmcd_context query value.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.services

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdAreasModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmcdAreaPayloadModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model.CmcdCreateAreaResponseModel
import de.daldarel.profiberaterapp.util.CMCDContext
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CmcdAreasService {

    @DELETE("$prefix/{areaId}")
    suspend fun deleteArea(
        @Path("areaId") areaId: String,
        @Header("Accept-Language") language: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    @PATCH("$prefix/{areaId}")
    suspend fun updateArea(
        @Path("areaId") areaId: String,
        @Header("Accept-Language") language: String,
        @Body payload: CmcdAreaPayloadModel,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * POST on the same item path that delete and update use; the HTTP verb alone selects
     * duplication. Retrofit repeats the include parameter once per list element, so listOf("a",
     * "b") is sent as include=a&include=b.
     */
    @POST("$prefix/{areaId}")
    suspend fun duplicateArea(
        @Path("areaId") areaId: String,
        @Query("include") include: List<String>,
        @Query("numberOfDuplicates") numberOfDuplicates: Int,
        @Header("Accept-Language") language: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmcdAreasModel>

    /**
     * Creation posts to the collection path without an id and names the parent site in the siteId
     * query rather than in the path.
     */
    @POST(prefix)
    suspend fun createArea(
        @Query("siteId") siteId: String,
        @Body payload: CmcdAreaPayloadModel,
        @Header("Accept-Language") language: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmcdCreateAreaResponseModel>

    companion object {
        const val prefix = "cmcd/areas"
    }
}

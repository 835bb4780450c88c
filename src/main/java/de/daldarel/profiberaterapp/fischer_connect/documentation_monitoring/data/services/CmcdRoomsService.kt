/*
 * Declares the Retrofit endpoints for rooms inside an area: create, delete, patch, duplicate and a
 * firestop check mark. Most paths are relative to the base URL under cmcd/rooms. The check mark
 * uses an absolute path from its own prefix. Each suspend call returns the raw Response and sends
 * Accept-Language plus cmcd_context.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.services

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdCreateRoomResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdDuplicateRoomResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdRoomPayloadModel
import de.daldarel.profiberaterapp.util.CMCDContext
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CmcdRoomsService {

    /**
     * The parent area goes in the areaId query, not the path.
     */
    @POST("cmcd/rooms")
    suspend fun createRoom(
        @Query("areaId") areaId: String,
        @Header("Accept-Language") language: String,
        @Body payload: CmcdRoomPayloadModel,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmcdCreateRoomResponseModel>

    @DELETE("cmcd/rooms/{roomId}")
    suspend fun removeRoom(
        @Path("roomId") roomId: String,
        @Header("Accept-Language") language: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    @PATCH("cmcd/rooms/{roomId}")
    suspend fun updateRoom(
        @Path("roomId") roomId: String,
        @Body payload: CmcdRoomPayloadModel,
        @Header("Accept-Language") language: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<Unit>

    /**
     * This path begins with a slash, so Retrofit resolves it against the host root and drops any
     * path part of the base URL. The request therefore reaches
     * /profiapp/v1/cd/rooms/{roomId}/firestop/check, not a path under cmcd.
     */
    @PUT("$cdPrefix/{roomId}/firestop/check")
    suspend fun markRoomCheck(
        @Path("roomId") roomId: String,
        @Header("Accept-Language") language: String,
        @Query("cmcd_context") cmcdContext: CMCDContext,
    ): Response<Unit>

    /**
     * POST on the item path duplicates a room, whereas POST on cmcd/rooms creates one; include is
     * sent once per list element.
     */
    @POST("cmcd/rooms/{roomId}")
    suspend fun duplicateRoom(
        @Path("roomId") roomId: String,
        @Query("include") include: List<String>,
        @Query("numberOfDuplicates") numberOfDuplicates: Int,
        @Header("Accept-Language") language: String,
        @Query("cmcd_context") cmcdContext: CMCDContext
    ): Response<CmcdDuplicateRoomResponseModel>

    companion object {
        // Kept absolute with its leading slash; a relative value would instead be appended to the
        // base URL's path.
        const val cdPrefix = "/profiapp/v1/cd/rooms"
    }
}

/*
 * Declares the Retrofit calls that list an area's rooms and load one room. Both paths are built on
 * roomsPrefix, which must be const to appear in the annotations.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.services

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdRoomListModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdRoomModel
import de.daldarel.profiberaterapp.util.CMCDContext

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface CdRoomsService {
    companion object {
        const val roomsPrefix: String = "cd/rooms"
    }

    @GET(roomsPrefix)
    suspend fun rooms(
        @Query(value = "areaId") areaId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CdRoomListModel>

    /**
     * roomsPrefix "cd/rooms" plus this suffix gives cd/rooms/{roomId}. rooms() uses the bare
     * prefix and selects the area through the areaId query.
     */
    @GET("$roomsPrefix/{roomId}")
    suspend fun room(
        @Path("roomId") roomId: String,
        @Query(value = "cmcd_context") cmcdContext: CMCDContext,
        @Header(value = "Accept-Language") language: String
    ): Response<CdRoomModel>
}

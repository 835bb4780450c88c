/*
 * Wraps room operations on the injected service for the CD context. Each method turns its inputs
 * into the service's parameters and calls the service, tagging the request with the current
 * language and CMCDContext.CD. The raw response then goes through asResponseWrapper and
 * unwrapResponse. Create and duplicate map their typed bodies back to domain objects; the others
 * unwrap to Unit. Methods keep no state beyond the two constructor values and need no call order.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdCreateRoomResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdDuplicateRoomResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdRoomPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdCreateRoomResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdDuplicateRoomResponseModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.services.CmcdRoomsService
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdDuplicationInclude
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse

/**
 * language is a supplier, so a language change takes effect on the next call without rebuilding
 * this repository.
 */
class CmcdRoomsRepository(
    private val cmcdRoomsService: CmcdRoomsService,
    private val language: () -> Language
) {

    /**
     * The payload is mapped to its transport model first. The response model is turned back into a
     * domain object only after unwrapResponse yields it.
     */
    suspend fun createRoom(areaId: String, payload: CmcdRoomPayload): CmcdCreateRoomResponse =
        cmcdRoomsService.createRoom(
            areaId = areaId,
            language = language().value,
            payload = payload.toModel(),
            cmcdContext = CMCDContext.CD
        ).asResponseWrapper().unwrapResponse<CmcdCreateRoomResponseModel>().toDomain()

    /**
     * Include options are sent as their name strings. numberOfDuplicates is forwarded unchanged,
     * with no range check here.
     */
    suspend fun duplicateRoom(roomId: String, include: List<CmcdDuplicationInclude>, numberOfDuplicates: Int): CmcdDuplicateRoomResponse =
        cmcdRoomsService.duplicateRoom(
            roomId = roomId,
            include = include.map { it.name },
            numberOfDuplicates = numberOfDuplicates,
            language = language().value,
            cmcdContext = CMCDContext.CD
        ).asResponseWrapper().unwrapResponse<CmcdDuplicateRoomResponseModel>().toDomain()

    /**
     * The body is unwrapped as Unit, so callers get no data back, only the outcome of the unwrap
     * step.
     */
    suspend fun removeRoom(roomId: String) =
        cmcdRoomsService.removeRoom(
            roomId = roomId,
            language = language().value,
            cmcdContext = CMCDContext.CD
        ).asResponseWrapper().unwrapResponse<Unit>()

    suspend fun updateRoom(roomId: String, payload: CmcdRoomPayload) =
        cmcdRoomsService.updateRoom(
            roomId = roomId,
            payload = payload.toModel(),
            language = language().value,
            cmcdContext = CMCDContext.CD
        ).asResponseWrapper().unwrapResponse<Unit>()


    /**
     * Like removeRoom, this sends only the room id and the shared language and context.
     */
    suspend fun markRoomCheck(roomId: String) =
        cmcdRoomsService.markRoomCheck(
            roomId = roomId,
            language = language().value,
            cmcdContext = CMCDContext.CD
        ).asResponseWrapper().unwrapResponse<Unit>()

}

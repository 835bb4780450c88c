package de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.services.CdRoomsService
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoom
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomList
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.mappers.toDomain
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdRoomListModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CdRoomModel
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse

/**
 * language is read on every request, so a language change applies to the next call without
 * rebuilding the repository.
 */
class CdRoomsRepository(
    private val cdRoomsService: CdRoomsService,
    private val language: () -> Language
) {

    /**
     * Both requests fix the context to CMCDContext.CD. Only the id and the language vary between
     * calls.
     */
    suspend fun rooms(areaId: String): CdRoomList =
        cdRoomsService.rooms(
            areaId = areaId,
            cmcdContext = CMCDContext.CD,
            language = language().value
        )
            .asResponseWrapper()
            .unwrapResponse<CdRoomListModel>()
            .run { toDomain() }

    suspend fun room(roomId: String): CdRoom =
        cdRoomsService.room(
            roomId = roomId,
            cmcdContext = CMCDContext.CD,
            language = language().value
        )
            .asResponseWrapper()
            .unwrapResponse<CdRoomModel>()
            .run { toDomain() }
}

package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdRoomsRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomList

/**
 * Suspended function that loads a [CdRoomList] from the
 * [CdRoomsRepository] by the given [request]-params.
 */
suspend fun loadRooms(
    repository: CdRoomsRepository,
    request: CdAreaViewModel.Request,
): CdRoomList {
    // Any Request other than RefreshCompleteData makes the cast throw. Unlike the sibling loaders,
    // this one takes the repository first.
    val areaId = (request as CdAreaViewModel.Request.RefreshCompleteData).areaId
    return repository.rooms(areaId.value)
}

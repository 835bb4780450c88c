/*
 * Loads a room and, when a plan can be found for it, the area map that shows that plan. The map's
 * markers are built from the summary's items. The room is always returned, with or without a map.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummary
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdRoomsRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.asMarkers
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoom
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.util.CMCDContext

/**
 * Returns the room paired with the map state. The second value is null in two cases: no plan id
 * can be found, or the plans repository returns no plan for the id it was given.
 */
internal suspend fun loadRoomAndMap(
    roomsRepository: CdRoomsRepository,
    request: CdRoomViewModel.Request.LoadContent,
    cdAreasRepository: CdAreasRepository,
    cmcdPlansRepository: CmcdPlansRepository,
    summary: CdFirestopDocumentSummary?,
): Pair<CdRoom, AreaMapState.Show?> {
    // The room is loaded first because its own plan id takes priority over the request's plan id.
    val room = roomsRepository.room(request.roomId.value)
    // Plan id comes from the room, else the request, else the room's area; without one there is no map.
    val planId =
        room.planId
            ?: request.planId
            ?: cdAreasRepository.area(request.areaId.value).planId
            ?: return room to null

    // Plans are looked up in the CD context. A null result here still yields the room, just
    // without a map.
    val plan = cmcdPlansRepository.plan(
        planId = planId.value,
        cmcdContext = CMCDContext.CD
    )

    // A null summary passes a null list to asMarkers, so it must be an extension on a nullable
    // receiver.
    return room to if (plan == null) {
        null
    } else AreaMapState.Show(
        areaPlan = plan,
        markers = summary?.items.asMarkers()
    )
}

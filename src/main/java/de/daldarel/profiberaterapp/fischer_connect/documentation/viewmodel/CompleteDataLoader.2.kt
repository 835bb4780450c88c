package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdRoomsRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Suspended function that loads all necessary "complete" data in parallel.
 *  + The plan as [AreaPlan]
 *  + The list of [CdRoomList]
 *  + The Firestop-Summary as [CdFirestopDocumentSummary]
 */
suspend fun loadCompleteData(
    scope: CoroutineScope,
    request: CdAreaViewModel.Request,
    cmcdPlansRepository: CmcdPlansRepository,
    cdRoomsRepository: CdRoomsRepository,
    cdFirestopRepository: CdFirestopRepository,
): CdAreaViewModel.Event.Data.CompleteDataLoaded {
    // All three loads start in the given scope before any await, so they run concurrently and the
    // total wait is roughly the slowest load, not the sum.
    val plan = scope.async { loadPlan(request, cmcdPlansRepository) }
    val rooms = scope.async { loadRooms(cdRoomsRepository, request) }
    val summary = scope.async { loadCdFirestopDocumentSummary(request, cdFirestopRepository) }
    // The awaits go plan, rooms, summary, matching the constructor's positional order. If any load
    // throws, its await rethrows and no event is returned.
    return CdAreaViewModel.Event.Data.CompleteDataLoaded(
        plan.await(),
        rooms.await(),
        summary.await(),
    )
}

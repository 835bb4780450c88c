/*
 * Loads a plan, an area's rooms and a firestop summary concurrently and bundles them into one
 * CompleteDataLoaded event. loadCompleteDataBlock fetches directly from the three repositories
 * inside the receiver scope. refreshCompleteDataBlock hands each part to the loadPlan, loadRooms
 * and loadCdFirestopDocumentSummary helpers in an explicitly passed scope. Both start all three
 * jobs before awaiting any, so the total time follows the slowest load rather than the sum of all
 * three.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import arrow.core.Either
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdRoomsRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.util.CMCDContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Precondition: request must be Request.LoadCompleteData, because each job casts it and throws
 * ClassCastException otherwise.
 */
internal suspend fun CoroutineScope.loadCompleteDataBlock(
    request: CdAreaViewModel.Request,
    cmcdPlansRepository: CmcdPlansRepository,
    cdRoomsRepository: CdRoomsRepository,
    cdFirestopRepository: CdFirestopRepository,
): CdAreaViewModel.Event.Data.CompleteDataLoaded {
    // A null planId skips the repository call and yields a null plan in the event.
    val planDeferred = async {
        (request as CdAreaViewModel.Request.LoadCompleteData).planId?.let { planId ->
            cmcdPlansRepository.plan(planId.value, CMCDContext.CD)
        }
    }
    val roomsDeferred = async {
        cdRoomsRepository.rooms((request as CdAreaViewModel.Request.LoadCompleteData).areaId.value)
    }
    val summariesDeferred = async {
        val siteRole = (request as CdAreaViewModel.Request.LoadCompleteData).siteRole
        // Rewraps the id's value on the same Either side before passing it with siteRole to
        // summaries.
        when (val areaOrRoomId = request.areaOrRoomId) {
            is Either.Right -> cdFirestopRepository.summaries(Either.Right(areaOrRoomId.value), siteRole)
            is Either.Left -> cdFirestopRepository.summaries(Either.Left(areaOrRoomId.value), siteRole)
        }
    }
    // Awaits in the fixed order plan, rooms, summaries, matching the event's positional
    // constructor arguments.
    return CdAreaViewModel.Event.Data.CompleteDataLoaded(
        planDeferred.await(),
        roomsDeferred.await(),
        summariesDeferred.await(),
    )
}

/**
 * Suspended function that loads all necessary "complete" data in parallel.
 *  + The plan as [AreaPlan]
 *  + The list of [CdRoomList]
 *  + The Firestop-Summary as [CdFirestopDocumentSummary]
 */
suspend fun refreshCompleteDataBlock(
    scope: CoroutineScope,
    request: CdAreaViewModel.Request,
    cmcdPlansRepository: CmcdPlansRepository,
    cdRoomsRepository: CdRoomsRepository,
    cdFirestopRepository: CdFirestopRepository,
): CdAreaViewModel.Event.Data.CompleteDataLoaded {
    val plan = scope.async { loadPlan(request, cmcdPlansRepository) }
    val rooms = scope.async { loadRooms(cdRoomsRepository, request) }
    val summary = scope.async { loadCdFirestopDocumentSummary(request, cdFirestopRepository) }
    return CdAreaViewModel.Event.Data.CompleteDataLoaded(
        plan.await(),
        rooms.await(),
        summary.await(),
    )
}

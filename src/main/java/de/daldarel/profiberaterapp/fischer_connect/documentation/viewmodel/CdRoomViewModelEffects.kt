/*
 * Maps each room-screen request to exactly one result event by calling the matching repositories.
 * It is a suspend extension on CoroutineScope so that content loading can start async children in
 * the caller's scope. LoadContent fetches the firestop summary first, then awaits room with map,
 * template and site hierarchy together before emitting ContentLoaded. Each other request makes one
 * repository call and returns a data event, and the two area plan requests return whatever their
 * own execute gives. No exceptions are caught here, so repository failures reach the caller.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.asMarkers
import de.daldarel.profiberaterapp.util.CMCDContext
import arrow.core.Either

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdRoomsRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.effectsEvent(
    request: CdRoomViewModel.Request,
    cdFirestopRepository: CdFirestopRepository,
    cmcdPlansRepository: CmcdPlansRepository,
    cdRoomsRepository: CdRoomsRepository,
    cdAreasRepository: CdAreasRepository,
    cmcdSitesRepository: CmcdSitesRepository,
): CdRoomViewModel.Event =
    when (request) {
        is CdRoomViewModel.Request.LoadContent -> {
            // The summary is fetched before any async block starts because the map markers below
            // are built from its items; the room id is passed as the Right side of the Either.
            val summary =
                cdFirestopRepository.summaries(Either.Right(request.roomId), request.siteRole)
            // room with its area map, the section template and the site hierarchy load in parallel
            val roomAndMap = async {
                // The plan is looked up by the room's planId, so it waits for the room inside this
                // same async block.
                val room = cdRoomsRepository.room(request.roomId.value)
                // When the room has no planId the map state gets a null plan but still carries the
                // summary markers.
                room to AreaMapState.Show(
                    room.planId?.let { cmcdPlansRepository.plan(it.value, CMCDContext.CD) },
                    summary?.items.asMarkers(),
                )
            }
            val template = async { cdFirestopRepository.template(request.siteId.value) }
            val siteHierarchy = async { cmcdSitesRepository.siteHierarchy(request.siteId.value) }

            // All three jobs are already running, so these awaits only wait for the slowest one;
            // the pair is split into the room and its map state.
            val (cd, cdPos) = roomAndMap.await()
            val cdSectionLayout = template.await()
            val cmcdSiteHierarchyItems = siteHierarchy.await()

            // Arguments are positional, so their order must match the ContentLoaded constructor:
            // summary, map state, room, section layout, site hierarchy.
            CdRoomViewModel.Event.Data.ContentLoaded(
                summary,
                cdPos,
                cd,
                cdSectionLayout,
                cmcdSiteHierarchyItems,
            )
        }

        is CdRoomViewModel.Request.CreateFirestopDocument -> {
            cdFirestopRepository.create(request.id, request.cdFirestopCreateDocumentPayload)
            CdRoomViewModel.Event.Data.FirestopDocumentCreated
        }

        is CdRoomViewModel.Request.DuplicateFirestopDocument -> {
            // The ids of the newly created copies come back in the response and are passed on in
            // the event.
            val duplicateCreateDocumentResponse = cdFirestopRepository.duplicate(
                request.cdFirestopDocumentSummaryItem.id.value,
                numberOfDuplicates = request.numberOfDuplicates.value,
            )
            CdRoomViewModel.Event.Data.FirestopDocumentDuplicated(duplicateCreateDocumentResponse.documentIds)
        }

        is CdRoomViewModel.Request.DeleteFirestopDocument -> {
            cdFirestopRepository.delete(request.cdFirestopDocumentSummaryItem.id.value)
            // The deleted id is sent in the event.
            CdRoomViewModel.Event.Data.FirestopDocumentDeleted(request.cdFirestopDocumentSummaryItem.id)
        }

        is CdRoomViewModel.Request.MoveFirestopDocument -> {
            // Moves the document with the item's id to the target given by request.id.
            cdFirestopRepository.moveDocument(request.item.id.value, request.id)
            CdRoomViewModel.Event.Data.FirestopDocumentMoved
        }

        is CanPickAreaPlanBottomSheetRequests.UploadAreaPlan -> request.execute(cmcdPlansRepository)
        is CanPickAreaPlanBottomSheetRequests.DeleteAreaPlan -> request.execute(cmcdPlansRepository)
        is CdRoomViewModel.Request.ClearCache -> {
            // Only the plans repository cache is cleared here.
            cmcdPlansRepository.clearCache()
            CdRoomViewModel.Event.Data.CacheCleared
        }
    }

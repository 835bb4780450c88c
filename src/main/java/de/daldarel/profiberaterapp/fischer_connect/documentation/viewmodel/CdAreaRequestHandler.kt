/*
 * Turns each area-screen request into one repository call and returns an event for the view model.
 * Load and refresh requests are both timed by measureRequestInMillis under the same
 * "CompleteDataLoaded" label. They run through helper blocks that read plans, rooms and firestop
 * documents, and they are the only branches that get the CoroutineScope. Each other request calls
 * one repository and returns an event that echoes an id or a result, or a fixed object. No
 * exception is caught here, so repository failures reach the caller.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdRoomsRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdRoomsRepository
import de.daldarel.profiberaterapp.util.measureRequestInMillis
import kotlinx.coroutines.CoroutineScope

/**
 * With no else branch, this when compiles only while every Request subtype has a branch, so a new
 * request type needs a new case here.
 */
suspend fun handleCdAreaRequest(
    scope: CoroutineScope,
    request: CdAreaViewModel.Request,
    cmcdPlansRepository: CmcdPlansRepository,
    cmcdRoomsRepository: CmcdRoomsRepository,
    cdFirestopRepository: CdFirestopRepository,
    cdRoomsRepository: CdRoomsRepository
): CdAreaViewModel.Event = when (request) {
    is CdAreaViewModel.Request.LoadCompleteData -> measureRequestInMillis(
        "CompleteDataLoaded",
        { scope.loadCompleteDataBlock(request, cmcdPlansRepository, cdRoomsRepository, cdFirestopRepository) }
    )
    is CdAreaViewModel.Request.RefreshCompleteData -> measureRequestInMillis(
        "CompleteDataLoaded",
        { refreshCompleteDataBlock(scope, request, cmcdPlansRepository, cdRoomsRepository, cdFirestopRepository) }
    )

    is DocumentationRequest.AcceptProcessingAgreement -> request.acceptProcessingAgreement()
    is CanPickAreaPlanBottomSheetRequests.UploadAreaPlan -> request.execute(cmcdPlansRepository)
    is CanPickAreaPlanBottomSheetRequests.DeleteAreaPlan -> request.execute(cmcdPlansRepository)

    is CdAreaViewModel.Request.ClearCache -> {
        // Only the plans repository's cache is cleared, while the room and firestop repositories
        // are left as they are.
        cmcdPlansRepository.clearCache()
        CdAreaViewModel.Event.Data.CacheCleared
    }

    is CdAreaViewModel.Request.CreateRoom -> CdAreaViewModel.Event.Data.RoomCreated(cmcdRoomsRepository.createRoom(request.areaId.value, request.payload))
    is CdAreaViewModel.Request.DuplicateRoom -> CdAreaViewModel.Event.Data.RoomDuplicated(cmcdRoomsRepository.duplicateRoom(request.roomId.value, request.include, request.numberOfDuplicates.value ))
    is CdAreaViewModel.Request.UpdateRoom ->{
        // RoomUpdated carries no room data, unlike RoomCreated, so the event tells only that the
        // update returned.
        cmcdRoomsRepository.updateRoom(request.roomId.value, request.payload)
        CdAreaViewModel.Event.Data.RoomUpdated
    }
    is CdAreaViewModel.Request.DeleteRoom -> {
        // The event is built only after removeRoom returns, so a failing removal throws before any
        // RoomDeleted exists.
        cmcdRoomsRepository.removeRoom(request.roomId.value)
        CdAreaViewModel.Event.Data.RoomDeleted(roomId = request.roomId)
    }
    is CdAreaViewModel.Request.RoomMarkedAsCheck -> {
        cmcdRoomsRepository.markRoomCheck(request.roomId.value)
        CdAreaViewModel.Event.Data.MarkRoomAsChecked(roomId = request.roomId)
    }
    is CdAreaViewModel.Request.DuplicateFirestopDocument -> CdAreaViewModel.Event.Data.FirestopDocumentDuplicated(cdFirestopRepository.duplicate(request.item.id.value, numberOfDuplicates = request.numberOfDuplicates.value).documentIds)
    is CdAreaViewModel.Request.DeleteFirestopDocument -> {
        // The repository gets the unwrapped id value, but the event hands back the typed id from
        // the request item.
        cdFirestopRepository.delete(request.item.id.value)
        CdAreaViewModel.Event.Data.FirestopDocumentDeleted(request.item.id)
    }
    is CdAreaViewModel.Request.MoveFirestopDocument -> {
        // The target id is passed as it is, while the document id is unwrapped with value.
        cdFirestopRepository.moveDocument(request.item.id.value, request.id)
        CdAreaViewModel.Event.Data.FirestopDocumentMoved
    }
}

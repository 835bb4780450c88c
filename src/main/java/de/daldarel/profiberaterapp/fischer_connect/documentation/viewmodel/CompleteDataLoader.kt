package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import arrow.core.Either
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdRoomsRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.util.CMCDContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

private suspend fun CoroutineScope.loadCompleteData(
    request: CdAreaViewModel.Request,
    cmcdPlansRepository: CmcdPlansRepository,
    cdRoomsRepository: CdRoomsRepository,
    cdFirestopRepository: CdFirestopRepository,
): CdAreaViewModel.Event.Data.CompleteDataLoaded {
    // The three loads run concurrently. A null planId gives a null plan without calling the
    // repository.
    val planDeferred = async {
        (request as CdAreaViewModel.Request.LoadCompleteData).planId?.let { planId ->
            cmcdPlansRepository.plan(planId, CMCDContext.CD)
        }
    }
    val roomsDeferred = async {
        cdRoomsRepository.rooms((request as CdAreaViewModel.Request.LoadCompleteData).areaId)
    }
    val summariesDeferred = async {
        // The request must be LoadCompleteData, or the cast throws inside this async.
        val siteRole = (request as CdAreaViewModel.Request.LoadCompleteData).siteRole
        // Each branch rebuilds the Either around the unwrapped value so it fits the repository's
        // parameter type.
        when (val areaOrRoomId = request.areaOrRoomId) {
            is Either.Right -> cdFirestopRepository.summaries(Either.Right(areaOrRoomId.value), siteRole)
            is Either.Left -> cdFirestopRepository.summaries(Either.Left(areaOrRoomId.value), siteRole)
        }
    }
    // Results are awaited in order, and an exception from any load is rethrown at its await.
    return CdAreaViewModel.Event.Data.CompleteDataLoaded(
        planDeferred.await(),
        roomsDeferred.await(),
        summariesDeferred.await(),
    )
}

/*
 * Fetches the firestop document summary for one area or room by reading the id and site role from
 * a refresh request and passing both to the repository's summaries call, returning its nullable
 * result unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import arrow.core.Either
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummary
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId

/**
 * Suspended function that loads a [CdFirestopDocumentSummary] from the
 * [CdFirestopRepository] by the given [request]-params.
 */
suspend fun loadCdFirestopDocumentSummary(
    request: CdAreaViewModel.Request,
    repository: CdFirestopRepository,
): CdFirestopDocumentSummary? {
    // Throws ClassCastException for any other Request variant, so callers must pass
    // RefreshCompleteData.
    val areaId: Either<AreaId, RoomId> = (request as CdAreaViewModel.Request.RefreshCompleteData).areaOrRoomId
    // The earlier cast smart-casts request, so siteRole needs no second cast.
    val siteRole: CmcdSiteRole = request.siteRole
    return repository.summaries(areaId, siteRole)
}

/*
 * Carries out one CdSiteViewModel request as a suspend call and returns the event that reports its
 * result. Each request maps to one repository call, except Request.Areas, which loads the site and
 * its areas side by side. Write requests return an event built from the request itself, or a bare
 * marker. Exceptions are not caught here, so they leave coroutineScope and reach the recover
 * handler of the caller's infallibleFlow.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.catalog.services.UserWsDTO
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel.Event.Data.AreaCreated
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel.Event.Data.AreaDeleted
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel.Event.Data.AreaUpdated
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel.Event.Data.ContentLoaded
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel.Event.Data.DuplicatesCreated
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel.Event.Data.FloorMarked
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel.Event.Data.SiteSearchPerformed
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdAreasRepository
import de.daldarel.profiberaterapp.util.CMCDContext

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * coroutineScope lets the two loads of Request.Areas run as child coroutines. If one fails, the
 * scope cancels the other and rethrows.
 */
internal suspend fun effects(
    request: CdSiteViewModel.Request,
    user: UserWsDTO?,
    cmcdAreasRepository: CmcdAreasRepository,
    cdSitesRepository: CdSitesRepository,
    cdAreasRepository: CdAreasRepository
): Event = coroutineScope {
    when (request) {
        is Request.Areas -> {
            // Site and areas are loaded in parallel
            val site = async { cdSitesRepository.site(request.siteId.value) }
            val areas = async { cdAreasRepository.areas(request.siteId.value) }
            // Both awaits must succeed before ContentLoaded is built. user is copied from the
            // argument, not fetched.
            ContentLoaded(
                site = site.await(),
                areas = areas.await(),
                user = user
            )
        }

        is DocumentationRequest.AcceptProcessingAgreement -> request.acceptProcessingAgreement()
        is Request.PerformSiteSearch -> {
            SiteSearchPerformed(cdSitesRepository.search(request.siteId.value, request.searchText.value))
        }

        is Request.UpdateArea -> {
            // Writes the edit in the CD context. The returned event repeats the request's id and
            // payload, not a server answer.
            cmcdAreasRepository.updateArea(
                request.areaId.value,
                request.cmcdAreaPayload,
                CMCDContext.CD
            )
            AreaUpdated(request.areaId, request.cmcdAreaPayload)
        }

        is Request.MarkFloor -> {
            // Only the marker FloorMarked is returned, and reduce then reloads the list.
            cdAreasRepository.markFloorAsChecked(request.areaId.value)
            FloorMarked
        }

        is Request.CreateArea -> {
            cmcdAreasRepository.createArea(
                request.siteId.value,
                request.cmcdAreaPayload,
                CMCDContext.CD
            )
            AreaCreated
        }

        is Request.CreateDuplicate -> {
            // The count passed is the raw value of NumberOfDuplicates. The areas the repository
            // returns are wrapped in DuplicatesCreated.
            val duplicates = cmcdAreasRepository.duplicateArea(
                request.areaId.value,
                request.properties,
                request.duplicates.value
            )
            DuplicatesCreated(duplicates)
        }

        is Request.DeleteItem -> {
            // Deletes in the CD context and returns the marker AreaDeleted, which leads reduce to
            // reload the list.
            cmcdAreasRepository.deleteArea(request.areaId.value, CMCDContext.CD)
            AreaDeleted
        }
    }
}

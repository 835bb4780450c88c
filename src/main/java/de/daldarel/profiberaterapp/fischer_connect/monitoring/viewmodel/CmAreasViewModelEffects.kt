/*
 * Maps each view-model request to a result event. Load, create, update and delete call the
 * repositories, while sort and filter work only on the items the request carries. Loading uses the
 * receiver CoroutineScope so that the site and area fetches run at the same time. Every area write
 * passes CMCDContext.CM. No exception is caught here, so repository failures reach the caller.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.search
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.sort
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel.Event.Data
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel.Request.CreateArea
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel.Request.DeleteItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel.Request.FilterItems
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel.Request.LoadAreas
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel.Request.SortItems
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel.Request.UpdateArea
import de.daldarel.profiberaterapp.util.CMCDContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Führt einen Effekt basierend auf der empfangenen Anfrage aus.
 */
suspend fun CoroutineScope.effect(
    request: Request,
    cmcdAreasRepository: CmcdAreasRepository,
    areasRepository: CmAreasRepository,
    sitesRepository: CmSitesRepository
): Event = when (request) {
    is LoadAreas -> {
        // Both fetches start before either is awaited, so they run concurrently; an exception from
        // either is rethrown by its await.
        val site = async { sitesRepository.site(request.siteId.value) }
        val areas = async { areasRepository.areas(request.siteId.value) }

        // Awaiting the site first fixes only the argument order, not the order of the two
        // requests.
        Data.AreasLoaded(site.await(), areas.await())
    }
    is CreateArea -> {
        // The site id is unwrapped to its raw value, and the payload is passed unchanged.
        val response = cmcdAreasRepository.createArea(
            request.siteId.value,
            request.payload,
            CMCDContext.CM
        )

        // Only the new area's id comes from the response.
        Data.AreaCreated(response.areaId)
    }
    is UpdateArea -> {
        // The update's result is not read, so the event below is built from the request and not
        // from server data.
        cmcdAreasRepository.updateArea(
            request.areaId.value,
            request.payload,
            CMCDContext.CM,
        )

        // A payload without a name gives an empty Name, so the event's name is never null.
        Data.AreaUpdated(request.areaId, request.payload.name ?: Name(""))
    }
    is DeleteItem -> {
        // Only the raw area id and the context are sent.
        cmcdAreasRepository.deleteArea(request.areaId.value, CMCDContext.CM)

        // AreaDeleted carries no id, so the event alone does not tell which area was removed.
        Data.AreaDeleted
    }
    is MonitoringRequest.AcceptProcessingAgreement -> request.acceptProcessingAgreement()
    is SortItems -> Data.SortedItemsLoaded(
        sort(request.sortMode, request.items),
    )
    is FilterItems -> Data.SearchItemsLoaded(search(request.searchText.value, request.items))
}

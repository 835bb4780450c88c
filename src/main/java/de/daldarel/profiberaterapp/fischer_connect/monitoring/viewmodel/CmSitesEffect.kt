/*
 * Runs the side effect for one sites-screen request and turns its outcome into the single event
 * the reducer consumes. Loading, deleting, filtering and sorting each end in a matching Data
 * event, while accepting the processing agreement is left to the request itself.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmSiteSummaries
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.search
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.sort
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmSitesViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmSitesViewModel.Request
import de.daldarel.profiberaterapp.util.CMCDContext

/**
 * Suspends for repository work and lets any exception propagate; effects passes such exceptions to
 * Error.factory, so they come back as Error events.
 */
suspend fun handleCmSitesRequest(
    request: Request,
    cmSitesRepository: CmSitesRepository,
    cmcdSitesRepository: CmcdSitesRepository
): Event = when (request) {
    is Request.GetSummaryItems -> {
        val summaries: CmSiteSummaries = cmSitesRepository.siteSummaries()
        Event.Data.SiteSummaryItemsLoaded(summaries)
    }
    is Request.DeleteItem -> {
        // Deletion goes through the shared documentation and monitoring repository in the CM
        // context. SiteDeleted carries no data, so the reducer reloads the whole list.
        cmcdSitesRepository.deleteSite(request.item.siteId.value, CMCDContext.CM)
        Event.Data.SiteDeleted
    }
    is Request.FilterItems -> {
        // search and sort receive only the list carried by the request, which was captured from
        // the state when that request was built.
        val searchItems = search(request.searchText.value, request.items)
        Event.Data.SearchItemsLoaded(searchItems)
    }
    is Request.SortItems -> {
        val sortedItems = sort(request.sortMode, request.items)
        Event.Data.SortedItemsLoaded(sortedItems)
    }
    is MonitoringRequest.AcceptProcessingAgreement -> {
        request.acceptProcessingAgreement()
    }
}

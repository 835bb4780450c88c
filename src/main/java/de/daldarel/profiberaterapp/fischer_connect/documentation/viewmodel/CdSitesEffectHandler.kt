/*
 * Turns each sites-list request into exactly one event for the view model. Loading, deleting and
 * global search call one of the two repositories. Filtering and sorting only rework the item list
 * carried in the request. The processing-agreement request is handed to acceptProcessingAgreement.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Archived
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.search
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.sort
import de.daldarel.profiberaterapp.util.CMCDContext

/**
 * Exhaustive over the request types, so adding a request subtype fails to compile until a branch
 * is added here.
 */
internal suspend fun CdSitesViewModel.Request.perform(
    cdSitesRepository: CdSitesRepository,
    cmcdSitesRepository: CmcdSitesRepository
): CdSitesViewModel.Event {
    return when (this) {
        is CdSitesViewModel.Request.GetSummaryItems -> cdSitesRepository.sites(Archived(false))
            .let { CdSitesViewModel.Event.Data.CdSiteSummariesLoaded(it) }
        is CdSitesViewModel.Request.DeleteItem -> {
            // Deletion goes through the monitoring repository with the CD context, not through
            // cdSitesRepository; the returned event carries no data.
            cmcdSitesRepository.deleteSite(item.siteId.value, CMCDContext.CD)
            CdSitesViewModel.Event.Data.SiteDeleted
        }
        is CdSitesViewModel.Request.PerformGlobalSearch -> {
            // Uses the same Archived(false) filter as GetSummaryItems, so global results also
            // exclude archived sites.
            CdSitesViewModel.Event.Data.GlobalSearchPerformed(cdSitesRepository.search(Archived(false), searchText.value))
        }
        is CdSitesViewModel.Request.FilterItems -> {
            // Purely in-memory: filters the items sent with the request, with no repository call.
            val filtered = search(searchText.value, items)
            CdSitesViewModel.Event.Data.SearchItemsLoaded(filtered)
        }
        is CdSitesViewModel.Request.SortItems -> {
            val sorted = sort(sortMode, items)
            CdSitesViewModel.Event.Data.SortedItemsLoaded(sorted)
        }
        is DocumentationRequest.AcceptProcessingAgreement -> acceptProcessingAgreement()
    }
}

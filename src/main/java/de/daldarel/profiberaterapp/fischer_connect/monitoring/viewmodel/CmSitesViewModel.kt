package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.viewmodel.SummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmSitesViewModel.State

/**
 * FilterSites on its first pass never reports empty results, so no "no results" message appears
 * before a search has run.
 */
fun State.hasNoFilterResults(): Boolean =
    when (this) {
        is State.FilterSites -> if (firstTime) false else data.hasNoFilterResults()
        is State.Load,
        is State.Show,
        is State.SpotlightUpdated,
        is State.SortSites,
        is State.DeleteSite,
        is State.DeleteSiteConfirmation,
        is State.DeleteSiteNoRightMessage,
        is State.EditConstructionSite,
        is State.OpenConstructionSite,
        is State.AddConstructionSite,
        is State.AcceptDataProcessingAgreement,
        is State.Close,
        is State.ShowRequestError,
        is State.InvalidatedAccessToken,
        is State.UpdateRequired,
        is State.ShowOnboarding,
        is State.ShowSpotlights,
        is State.ProcessingAgreementDenied -> data.hasNoFilterResults()
    }

/**
 * For example, searchText "ab" with no searchItems gives true; an empty searchText always gives
 * false.
 */
fun State.Data.hasNoFilterResults(): Boolean =
    searchText.isNotEmpty() && searchItems.isEmpty()

/**
 * An empty searchText means the full list is shown; otherwise the search results are shown.
 */
fun State.Data.currentItems(): List<SummaryItem> =
    if (searchText.isEmpty()) items else searchItems

/**
 * Writes to the same list that currentItems reads, so the visible list and its update stay in
 * step.
 */
fun State.Data.copyCurrentItems(items: List<SummaryItem>): State.Data =
    if (searchText.isEmpty()) copy(items = items) else copy(searchItems = items)

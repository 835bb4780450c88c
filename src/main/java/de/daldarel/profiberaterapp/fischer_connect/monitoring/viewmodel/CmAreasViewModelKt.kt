/*
 * Extension helpers on the areas view model's state use the search text to choose between the full
 * area list and the search results, for reading, replacing and reporting an empty search.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmAreaListItem

/**
 * True only when a search is typed and matched nothing; empty search text never counts as no
 * results, even with an empty list.
 */
fun CmAreasViewModel.State.Data.hasNoFilterResults() = searchText.value.isNotEmpty() && searchItems.isEmpty()

/**
 * A first-time FilterAreas always yields false; each other state defers to its data.
 */
fun CmAreasViewModel.State.hasNoFilterResults() = when (this) {
    is CmAreasViewModel.State.FilterAreas -> if (firstTime) false else data.hasNoFilterResults()
    is CmAreasViewModel.State.Load,
    is CmAreasViewModel.State.Show,
    is CmAreasViewModel.State.SortAreas,
    is CmAreasViewModel.State.DeleteArea,
    is CmAreasViewModel.State.DeleteAreaConfirmation,
    is CmAreasViewModel.State.CreateArea,
    is CmAreasViewModel.State.UpadateArea,
    is CmAreasViewModel.State.OpenConstructionSiteArea,
    is CmAreasViewModel.State.AcceptDataProcessingAgreement,
    is CmAreasViewModel.State.ShowRequestError,
    is CmAreasViewModel.State.GoToRoot,
    is CmAreasViewModel.State.InvalidatedAccessToken,
    is CmAreasViewModel.State.UpdateRequired,
    is CmAreasViewModel.State.ShowSpotlights,
    is CmAreasViewModel.State.ProcessingAgreementDenied -> data.hasNoFilterResults()
}

fun CmAreasViewModel.State.Data.currentItems() =
    if (searchText.value.isEmpty()) areas else searchItems

/**
 * Uses the same empty-search test as currentItems, so replaced items land in the list that
 * currentItems returns.
 */
fun CmAreasViewModel.State.Data.copyCurrentItems(items: List<CmAreaListItem>) =
    if (searchText.value.isEmpty()) copy(areas = items) else copy(searchItems = items)

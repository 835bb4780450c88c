/*
 * Chooses between the full list and the search-result list based on whether search text is
 * present, and converts domain summaries into list items.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdSiteSummariesItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.viewmodel.SummaryItem

/**
 * An empty searchText means items is shown; any non-empty text, even a single character, means
 * searchItems is shown.
 */
fun CdSitesViewModel.State.Data.currentItems(): List<SummaryItem> = if (searchText.value.isEmpty()) items else searchItems

/**
 * Writes to the same list that currentItems reads under the same test, so a read-modify-write
 * keeps both in step.
 */
fun CdSitesViewModel.State.Data.copyCurrentItems(items: List<SummaryItem>): CdSitesViewModel.State.Data =
    if (searchText.value.isEmpty()) copy(items = items) else copy(searchItems = items)

fun List<CdSiteSummariesItem>.toSummaryItems(): List<SummaryItem.DocumentationSummaryItem> =
    map(SummaryItem::DocumentationSummaryItem)

package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaListItem

/**
 * Only exactly empty text shows all areas. Whitespace-only text still selects search results.
 */
fun CdSiteViewModel.State.Data.currentItems(): List<CdAreaListItem> = if (searchText.isEmpty()) areas else searchItems

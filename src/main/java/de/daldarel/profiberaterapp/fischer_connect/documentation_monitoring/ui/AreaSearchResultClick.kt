/*
 * Forwards a click on an area search result to the shared callback for any search result item,
 * passing along the captured area item.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultAreaItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultItem

internal class AreaSearchResultClick(
  private val onSearchResultItemClick: (CdGlobalSearchResultItem) -> Unit,
  private val areaItem: CdGlobalSearchResultAreaItem
) : () -> Unit {
  override fun invoke() {
    onSearchResultItemClick(areaItem)
  }
}

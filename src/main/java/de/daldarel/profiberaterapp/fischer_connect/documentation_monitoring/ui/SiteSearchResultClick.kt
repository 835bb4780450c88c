/*
 * Forwards a click on a site search result to the shared callback for any search result item,
 * passing along the captured site item.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultSiteItem

internal class SiteSearchResultClick(
  private val onSearchResultItemClick: (CdGlobalSearchResultItem) -> Unit,
  private val siteItem: CdGlobalSearchResultSiteItem
) : () -> Unit {
  override fun invoke() {
    onSearchResultItemClick(siteItem)
  }
}

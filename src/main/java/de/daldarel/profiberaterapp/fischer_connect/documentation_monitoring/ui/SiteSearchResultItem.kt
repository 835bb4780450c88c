/*
 * Renders one site search result as a clickable row and reports clicks through the shared item
 * callback; the whole site item goes to SiteSearchResult for display.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultSiteItem

internal class SiteSearchResultItem(
  private val modifier: Modifier,
  private val onSearchResultItemClick: (CdGlobalSearchResultItem) -> Unit,
  private val backgroundModifier: Modifier
) {
  @Composable
  operator fun invoke(siteResult: CdGlobalSearchResultSiteItem) {
    // Keep the click handler stable across recompositions
    val onClick: () -> Unit = remember(
      onSearchResultItemClick,
      siteResult
    ) {
      SiteSearchResultClick(
        onSearchResultItemClick = onSearchResultItemClick,
        siteItem = siteResult
      )
    }

    SiteSearchResult(
      modifier = modifier
        .clickable(
          onClick = onClick
        )
        .then(backgroundModifier),
      siteSearchResult = siteResult
    )
  }
}

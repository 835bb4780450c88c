/*
 * Renders one area search result as a clickable row that shows the area name with its site name as
 * breadcrumb, and reports clicks through the shared item callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultAreaItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultItem

internal class AreaSearchResultItem(
  private val modifier: Modifier,
  private val onSearchResultItemClick: (CdGlobalSearchResultItem) -> Unit,
  private val backgroundModifier: Modifier
) {
  @Composable
  operator fun invoke(areaResult: CdGlobalSearchResultAreaItem) {
    // Keep the click handler stable across recompositions
    val onClick: () -> Unit = remember(
      onSearchResultItemClick,
      areaResult
    ) {
      AreaSearchResultClick(
        onSearchResultItemClick = onSearchResultItemClick,
        areaItem = areaResult
      )
    }

    SearchResult(
      modifier = modifier
        .clickable(
          onClick = onClick
        )
        .then(backgroundModifier),
      breadcrumb = areaResult.siteName.value,
      name = areaResult.name.value
    )
  }
}

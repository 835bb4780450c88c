/*
 * Renders one firestop document search result as a clickable row and reports clicks through the
 * shared item callback, building a breadcrumb from the site, the area and an optional room.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultFirestopDocumentItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultItem

internal class FirestopSearchResultItem(
  private val modifier: Modifier,
  private val onSearchResultItemClick: (CdGlobalSearchResultItem) -> Unit,
  private val backgroundModifier: Modifier
) {
  @Composable
  operator fun invoke(firestopResult: CdGlobalSearchResultFirestopDocumentItem) {
    // Keep the click handler stable across recompositions
    val onClick: () -> Unit = remember(
      onSearchResultItemClick,
      firestopResult
    ) {
      FirestopSearchResultClick(
        onSearchResultItemClick = onSearchResultItemClick,
        firestopItem = firestopResult
      )
    }
    FirestopSearchResult(
      modifier = modifier
        .clickable(
          onClick = onClick
        )
        .then(backgroundModifier),
      firestopSearchResult = firestopResult,
      breadcrumb = firestopResult.siteName.value +
          " / " +
          firestopResult.areaName.value +
          (firestopResult.roomName?.let { " / ${it.value}" } ?: ""),
      name = firestopResult.name.value
    )
  }
}

/*
 * Renders one room search result as a clickable row, with the room name under a site and area
 * breadcrumb, and reports clicks through the shared item callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultRoomItem

internal class RoomSearchResultItem(
  private val modifier: Modifier,
  private val onSearchResultItemClick: (CdGlobalSearchResultItem) -> Unit,
  private val backgroundModifier: Modifier
) {
  @Composable
  operator fun invoke(roomResult: CdGlobalSearchResultRoomItem) {
    // Keep the click handler stable across recompositions
    val onClick: () -> Unit = remember(
      onSearchResultItemClick,
      roomResult
    ) {
      RoomSearchResultClick(
        onSearchResultItemClick = onSearchResultItemClick,
        roomItem = roomResult
      )
    }

    SearchResult(
      modifier = modifier
        .clickable(
          onClick = onClick
        )
        .then(backgroundModifier),
      breadcrumb = "${roomResult.siteName.value} / ${roomResult.areaName.value}",
      name = roomResult.name.value
    )
  }
}

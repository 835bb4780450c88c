/*
 * Forwards a click on a room search result to the shared callback for any search result item,
 * passing along the captured room item.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultRoomItem

internal class RoomSearchResultClick(
  private val onSearchResultItemClick: (CdGlobalSearchResultItem) -> Unit,
  private val roomItem: CdGlobalSearchResultRoomItem
) : () -> Unit {
  override fun invoke() {
    onSearchResultItemClick(roomItem)
  }

}

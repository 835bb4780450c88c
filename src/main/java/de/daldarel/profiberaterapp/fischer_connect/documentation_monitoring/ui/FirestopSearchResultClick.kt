/*
 * Forwards a click on a firestop document search result to the shared callback for any search
 * result item, passing along the captured document item.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultFirestopDocumentItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultItem

internal class FirestopSearchResultClick(
  private val onSearchResultItemClick: (CdGlobalSearchResultItem) -> Unit,
  private val firestopItem: CdGlobalSearchResultFirestopDocumentItem
) : () -> Unit {
  override fun invoke() {
    onSearchResultItemClick(firestopItem)
  }
}

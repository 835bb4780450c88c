/*
 * Renders the list's header item by reading the site image URI from state and having the fragment
 * draw an editable image header at full width and building-photo height.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.BUILDING_PHOTO_HEIGHT

internal class ItemContent(
  private val fragment: CmEditSiteFragment,
  private val state: CmEditSiteViewModel.State,
  private val onEvent: (CmEditSiteViewModel.Event) -> Unit,
) {
  @Composable
  fun LazyItemScope.Content() {
    val modifier = Modifier.fillMaxWidth().height(BUILDING_PHOTO_HEIGHT)
    val siteImageUri = state.data.siteImageUri
    // Keyed on onEvent, the same handler instance survives recompositions and is rebuilt only when
    // a different callback is passed.
    val onHeaderClick = remember(onEvent) { HeaderClickedAction(onEvent) }
    with(fragment) {
      EditableImageHeader(modifier, siteImageUri, onHeaderClick)
    }
  }
}

/*
 * Draws the site's section layout through its Ui extension, passing bottom padding, a remembered
 * layout-change handler and a list builder that adds the header item.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.template_layout.Ui

internal class LayoutContent(
  private val state: CmEditSiteViewModel.State,
  private val onEvent: (CmEditSiteViewModel.Event) -> Unit,
  private val fragment: CmEditSiteFragment,
) {
  @Composable
  operator fun invoke() {
    val cmcdSectionLayout = state.data.cmcdSectionLayout
    // Only the bottom edge is padded, by 96 dp; the other sides stay at zero.
    val values = PaddingValues(bottom = 96.dp)
    val onLayoutChanged = remember(onEvent) { LayoutChangedAction(onEvent) }

    cmcdSectionLayout.Ui(values, onLayoutChanged, LazyListContent(fragment, state, onEvent))
  }
}

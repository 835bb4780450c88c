/*
 * Renders the area plan as a full-width 16:9 map and wires up its callbacks. Marker clicks go
 * through overviewMarkerClick, the stacked edit button is gated by overviewEditRightCheck, and
 * pressing it sends the open-bottom-sheet event via overviewOpenBottomSheet.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMap
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.StackedButton

/**
 * Overview item showing the area map in 16:9; the stacked edit button opens the area plan bottom sheet
 */
@Composable
internal fun LazyItemScope.OverviewAreaMapItem(
  areaMapState: AreaMapState,
  siteRole: CmcdSiteRole,
  onEvent: (CdAreaViewModel.Event) -> Unit
) {
  // The state must already be AreaMapState.Show, or the cast throws. Each callback is remembered
  // under the value it captures, so new lambdas are built only when onEvent or siteRole changes.
  AreaMap(
    Modifier
      .fillMaxWidth()
      .aspectRatio(16f / 9f),
    areaMapState as AreaMapState.Show,
    remember(onEvent) { overviewMarkerClick(onEvent) },
    StackedButton.Edit(),
    remember(siteRole) { overviewEditRightCheck(siteRole) },
    remember(onEvent) { overviewOpenBottomSheet(onEvent) }
  )
}

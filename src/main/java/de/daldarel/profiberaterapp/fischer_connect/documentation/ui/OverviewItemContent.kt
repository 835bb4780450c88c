/*
 * Shows a placeholder for the case with no area plan, with space reserved below it. When the site
 * role holds the EditPlan right, a plus fab is laid over that content and sends the
 * open-bottom-sheet event through onEvent. The right is checked during composition, so a role
 * change shows or hides the fab on the next recomposition.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CanPickAreaPlanBottomSheetEvents
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.DefaultFloatingActionButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.IconFab
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.OverviewNoAreaPlan
import de.daldarel.profiberaterapp.theme.Spacing

/**
 * Overview item shown while there is no area plan; offers a fab to add one if the role may edit plans
 */
@Composable
internal fun LazyItemScope.OverviewItemContent(
  siteRole: CmcdSiteRole,
  onEvent: (CdAreaViewModel.Event) -> Unit
) {
  // Box stacks its children, so the fab is drawn on top of the column rather than below it.
  Box {
    Column {
      OverviewNoAreaPlan(true)
      // give room for fab
      Spacer(modifier = Modifier.height(Spacing.FloatingActionButton))
    }
    // Without the EditPlan right no fab appears, but the spacer still keeps the column the same
    // height.
    if (siteRole.hasRightTo(Right.EditPlan)) {
      // Sends the same event as overviewOpenBottomSheet, so this fab and the map's edit button
      // take the same path in the view model.
      DefaultFloatingActionButton(
        Modifier.padding(16.dp),
        IconFab.Plus,
        onClick = {
          onEvent(CanPickAreaPlanBottomSheetEvents.OpenBottomSheet)
        }
      )
    }
  }
}

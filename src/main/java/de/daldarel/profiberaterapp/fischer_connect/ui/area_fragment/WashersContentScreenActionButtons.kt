/*
 * Builds the swipe-menu action buttons for one sensor disc summary row from the shared default
 * set.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.ui.common.defaultActionButtons
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel
import de.daldarel.profiberaterapp.util.compose.SwipeMenuActionButton

@Composable
internal fun washersContentScreenActionButtons(item: CmSensorDiscSummaryItem): List<SwipeMenuActionButton<AreaViewModel.Event.Ui.SensorDisc.DeleteClicked>> = defaultActionButtons(
    onClickDeleteEvent = {
        AreaViewModel.Event.Ui.SensorDisc.DeleteClicked(item.sensorDiscId)
    }
)

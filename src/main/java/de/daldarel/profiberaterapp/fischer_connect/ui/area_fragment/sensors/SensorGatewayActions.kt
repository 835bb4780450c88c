/*
 * Builds the default action buttons for one sensor gateway row. The lambda handed to
 * defaultActionButtons creates a decommission request event for that item.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummaryItem
import de.daldarel.profiberaterapp.fischer_connect.ui.common.defaultActionButtons
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel

@Composable
internal fun sensorGatewayActions(item: CmSensorGatewaySummaryItem) = defaultActionButtons {
    // The event carries only the gatewayId, so the gateway is identified by id rather than by the
    // whole item.
    AreaViewModel.Event.Ui.RequestSensorGatewayDecommission(
        item.gatewayId
    )
}

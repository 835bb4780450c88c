/*
 * Turns a selected picker index into a provisioning-configuration event carrying the heartbeat
 * interval at that position of the given list.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayHeartbeatInterval
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel

internal class UpdateHeartbeatIntervalAction(
    private val onEvent: (GatewayCreationProcessViewModel.Event) -> Unit,
    private val heartbeatIntervals: List<CmSensorGatewayHeartbeatInterval>
) : (Int) -> Unit {
    /**
     * Index must lie in 0 until heartbeatIntervals.size, or the lookup throws
     * IndexOutOfBoundsException; with three intervals, index 2 sends the last.
     */
    override fun invoke(index: Int) {
        onEvent(
            GatewayCreationProcessViewModel.Event.Ui.UpdateProvisioningConfiguration.UpdateInterval(
                heartbeatIntervals[index]
            )
        )
    }
}

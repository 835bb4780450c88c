/*
 * Sends an OpenPositionMap event for the gateway captured at construction, not one read when the
 * callback fires.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel

private class EditSensorGatewayOpenPositionMap(
    private val onEvent: (SensorGatewayViewModel.Event) -> Unit,
    private val sensorGateway: CmSensorGateway,
) : () -> Unit {
    override fun invoke() {
        onEvent.invoke(SensorGatewayViewModel.Event.Ui.OpenPositionMap(sensorGateway))
    }
}

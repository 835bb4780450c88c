/*
 * Maps a no-argument click to the Sleep UI event and forwards it to the event handler.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel

private class EditSensorGatewaySleep(
    private val onEvent: (SensorGatewayViewModel.Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent.invoke(SensorGatewayViewModel.Event.Ui.Sleep)
    }
}

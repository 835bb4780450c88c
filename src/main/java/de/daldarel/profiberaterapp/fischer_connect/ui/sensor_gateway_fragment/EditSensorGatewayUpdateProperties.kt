/*
 * Wraps edited gateway properties in an UpdateProperties UI event and forwards them, unchanged, to
 * the event handler.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayProperties
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel

private class EditSensorGatewayUpdateProperties(
    private val onEvent: (SensorGatewayViewModel.Event) -> Unit,
) : (CmSensorGatewayProperties) -> Unit {
    override fun invoke(properties: CmSensorGatewayProperties) {
        onEvent.invoke(SensorGatewayViewModel.Event.Ui.UpdateProperties(properties))
    }
}

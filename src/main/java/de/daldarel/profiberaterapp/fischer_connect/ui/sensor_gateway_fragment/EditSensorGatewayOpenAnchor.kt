/*
 * Wraps a selected AnchorId in an OpenAnchor UI event and passes it to the handler for the view
 * model to act on.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment

import de.daldarel.profiberaterapp.fischer_connect.data.domain.AnchorId
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel

private class EditSensorGatewayOpenAnchor(
    private val onEvent: (SensorGatewayViewModel.Event) -> Unit,
) : (AnchorId) -> Unit {
    override fun invoke(anchorId: AnchorId) {
        onEvent.invoke(SensorGatewayViewModel.Event.Ui.OpenAnchor(anchorId))
    }
}

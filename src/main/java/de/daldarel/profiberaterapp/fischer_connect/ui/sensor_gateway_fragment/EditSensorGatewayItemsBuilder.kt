/*
 * Fills a LazyList with the gateway's editing content, forwarding the event handler so actions
 * inside it reach the same consumer.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment

import androidx.compose.foundation.lazy.LazyListScope

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel

private class EditSensorGatewayItemsBuilder(
    private val sensorGateway: CmSensorGateway,
    private val onEvent: (SensorGatewayViewModel.Event) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // One item holds the whole editing form, so the list has a single entry rather than one
        // per field.
        scope.item { EditSensorGatewayItemContent(sensorGateway = sensorGateway, onEvent = onEvent) }
    }
}

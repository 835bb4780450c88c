/*
 * Renders a GatewayCard for the gateway given at construction as the content of a Box, ignoring
 * the BoxScope it receives.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway

private class EditSensorGatewayCardContent(
    private val sensorGateway: CmSensorGateway,
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope) {
        GatewayCard(sensorGateway = sensorGateway)
    }
}

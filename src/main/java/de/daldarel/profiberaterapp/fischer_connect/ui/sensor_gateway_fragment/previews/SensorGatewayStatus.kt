/*
 * A Compose preview that draws GatewayCard in light and dark mode, once for each gateway that
 * SensorGatewayProvider yields.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.previews

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.GatewayCard
import de.daldarel.profiberaterapp.theme.AppTheme

@Composable
@PreviewLightDark
private fun SensorStatus(
    @PreviewParameter(SensorGatewayProvider::class) gateway: CmSensorGateway,
) {
    AppTheme {
        // Only sensorGateway is passed, so all other GatewayCard parameters keep their defaults.
        GatewayCard(sensorGateway = gateway)
    }
}

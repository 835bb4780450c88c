/*
 * Supplies CmSensorGateway values to Compose previews through a sequence that holds no entries.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.previews

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway

class SensorGatewayProvider : PreviewParameterProvider<CmSensorGateway> {

    override val values: Sequence<CmSensorGateway> =
        sequenceOf(
        )
}

/*
 * Supplies Compose preview parameters: one summary from the same no-argument
 * sensorGatewaySummaryTestItem() call that SensorGatewaySummaryWithAnchors uses.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors.previews

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummary

internal class SensorGatewaySummaryWithoutAnchors : PreviewParameterProvider<CmSensorGatewaySummary> {
    /**
     * A single element means one preview instance per annotated preview function.
     */
    override val values: Sequence<CmSensorGatewaySummary> = sequenceOf(
        sensorGatewaySummaryTestItem()
    )
}

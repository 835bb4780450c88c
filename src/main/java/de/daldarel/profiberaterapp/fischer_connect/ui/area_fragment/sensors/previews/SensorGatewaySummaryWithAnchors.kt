/*
 * Supplies Compose preview parameters: a sequence holding exactly one gateway summary, built by
 * sensorGatewaySummaryTestItem() with no arguments.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors.previews

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummary

internal class SensorGatewaySummaryWithAnchors : PreviewParameterProvider<CmSensorGatewaySummary> {
    /**
     * Each preview using this provider renders once, for this single summary.
     */
    override val values: Sequence<CmSensorGatewaySummary> = sequenceOf(
        sensorGatewaySummaryTestItem()
    )
}

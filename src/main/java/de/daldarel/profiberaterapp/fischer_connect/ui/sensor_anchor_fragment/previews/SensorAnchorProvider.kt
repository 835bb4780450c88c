/*
 * Supplies two fixed SensorAnchorStatusTestData samples to the SensorAnchorStatus composable,
 * which receives each one through its @PreviewParameter annotation.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment.previews

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import de.daldarel.profiberaterapp.fischer_connect.data.Configured
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Port

import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

class SensorAnchorProvider : PreviewParameterProvider<SensorAnchorStatusTestData> {
    /**
     * The two samples differ only in Configured (true versus false) and Port (1 versus 2), so both
     * configured states are shown with the same name, force and metric values.
     */
    override val values: Sequence<SensorAnchorStatusTestData> = sequenceOf(
        SensorAnchorStatusTestData(
            sensorAnchor = anchorItemTestData(Configured(true), Port(1), 20.00),
            anchorName = "SIM-01",
            metricsValues = metricValuesTestData()
        ),
        SensorAnchorStatusTestData(
            sensorAnchor = anchorItemTestData(Configured(false), Port(2), 20.00),
            anchorName = "SIM-01",
            metricsValues = metricValuesTestData()
        )
    )
}

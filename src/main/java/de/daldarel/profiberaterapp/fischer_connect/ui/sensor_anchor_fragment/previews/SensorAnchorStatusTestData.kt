/*
 * Bundles the anchor, display name and metric values that SensorAnchorStatus hands unchanged to
 * SensorCard.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment.previews

import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchor

data class SensorAnchorStatusTestData(
    val sensorAnchor: CmSensorAnchor,
    val anchorName: String,
    val metricsValues: MetricValues
)

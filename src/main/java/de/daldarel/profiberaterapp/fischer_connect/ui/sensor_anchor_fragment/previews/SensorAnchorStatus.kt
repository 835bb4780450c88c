/*
 * Renders SensorCard inside AppTheme from one SensorAnchorStatusTestData sample, and defines the
 * builders that produce such samples. SensorAnchorProvider calls anchorItemTestData and
 * metricValuesTestData to fill each sample. The composable passes the sample's three fields
 * straight to SensorCard. The builders return new objects on every call.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment.previews

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.github.mikephil.charting.data.Entry

import de.daldarel.profiberaterapp.fischer_connect.data.Configured
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Alert
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AnchorId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Metric
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Port
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TelemetryId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Units
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorProperties
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmUnits
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment.SensorCard
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.IoTConfigComponent
import de.daldarel.profiberaterapp.theme.AppTheme

@Composable
private fun SensorAnchorStatus(
    @PreviewParameter(SensorAnchorProvider::class) data: SensorAnchorStatusTestData
) {
    AppTheme {
        // clicked is an empty lambda, so tapping the card does nothing here.
        SensorCard(
            sensorAnchor = data.sensorAnchor,
            anchorName = data.anchorName,
            metricsValues = data.metricsValues,
            clicked = {}
        )
    }
}

/**
 * Only configured, port and the force magnitude vary; the id, name, temperature of 20.00 and force
 * unit kN are fixed, and the two unnamed nulls fill the parameters after properties by position.
 */
internal fun anchorItemTestData(configured: Configured, port: Port, forceValue: Double) =
    CmSensorAnchor(
        anchorId = AnchorId("1"),
        telemetryId = TelemetryId(""),
        port = port,
        name = Name("Test"),
        configured = configured,
        lastTemperature = UnitValue.Temperature(20.00),
        lastForce = UnitValue.Force(forceValue, Units.Unit.Force("kN")),
        units = CmUnits.default,
        properties = CmSensorAnchorProperties.default,
        null,
        null,
        alert = Alert(true)
    )

internal fun metricValuesTestData(): MetricValues {
    val metric = Metric(
        id = "",
        name = "Force",
        minY = 0F,
        maxY = 1F,
        unit = "kN",
        isVisible = true
    )

    // Chart points as (x, y): the y values 0, 1, 0.75 and 0.5 all lie inside the metric's minY 0
    // to maxY 1 range, while x rises from 0 to 1.
    val values = listOf(
        Entry(0.00F, 0F),
        Entry(0.25F, 1F),
        Entry(0.50F, 0.75F),
        Entry(1.00F, 0.5F)
    )
    // The single metric maps to all four points, and the period is created from a day-long time
    // range.
    return MetricValues(
        metrics = mapOf(metric to values),
        period = MetricValues.Period.create(timeRange = IoTConfigComponent.TimeRange.Day())
    )
}

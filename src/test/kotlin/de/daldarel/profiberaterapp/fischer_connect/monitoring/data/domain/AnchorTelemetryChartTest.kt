/*
 * Turns anchor measurements into chart series and checks the numbers the chart receives. x is the
 * number of milliseconds since the period start, y is the measured value, and each series carries
 * its minimum and maximum. Two rescalings applied on top are checked as well. The first normalises
 * each series to 0..1. The second rescales to percent of each series' range, and only when there
 * are more than two series.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import com.github.mikephil.charting.data.Entry
import de.daldarel.profiberaterapp.fischer_connect.data.domain.From
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Metric
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorTelemetry
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Timestamp
import de.daldarel.profiberaterapp.fischer_connect.data.domain.To
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.asNormalized
import de.daldarel.profiberaterapp.fischer_connect.ui.common.recalcMetricValuesIfNecessary
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

/** An anchor's telemetry as the chart gets it: points per metric, their range, normalising and rescaling. */
@Suppress("DEPRECATION")
class AnchorTelemetryChartTest {

    private val from = Date(1_000_000)
    /**
     * The period starts at the time of from, so the measurement offsets come out directly as x
     * values.
     */
    private val period = MetricValues.Period(From(from), To(Date(2_000_000)))

    /**
     * offset is added to the period start, which makes x equal to the offset itself.
     */
    private fun measurement(offset: Long, temperature: Double, force: Double) =
        SensorAnchorMeasurement(Timestamp(from.time + offset), UnitValue.Temperature(temperature), UnitValue.Force(force))

    private fun List<Entry>.points() = map { it.x to it.y }

    @Test
    fun temperatureAndForceBecomeSeriesOverTimeSinceThePeriodStart() {
        val telemetry = CmSensorAnchorTelemetry(
            listOf(measurement(1_000, 20.0, 5.0), measurement(61_000, 30.0, 5.0)), CmUnits.Default
        )

        // The translate lambda names the temperature series T and every other one F, so the
        // asserted names show the series order: temperature first, then force.
        val series = telemetry.asMetricListFromAnchor(period, translate = { if (it == SensorTelemetry.Temperature.name) "T" else "F" })

        val (temperature, temperatureEntries) = series[0]
        val force = series[1].first
        assertEquals(listOf("T", "F"), series.map { it.first.name })
        // Offsets of 1_000 and 61_000 ms become x values 1000 and 61000; the temperatures 20 and
        // 30 become the y values.
        assertEquals(listOf(1_000f to 20f, 61_000f to 30f), temperatureEntries.points())
        assertEquals(20f to 30f, temperature.minY to temperature.maxY)
        // The unit comes from CmUnits.Default.
        assertEquals("°C", temperature.unit)
        // a flat series gets room above and below, so it is drawn in the middle
        assertEquals(2f to 8f, force.minY to force.maxY)
        val normalized = series.asNormalized()
        // Temperature normalises as (y - 20) / (30 - 20): 20 gives 0 and 30 gives 1.
        assertEquals(listOf(0f, 1f), normalized[0].second.map { it.y })
        // Force normalises against its padded range: (5 - 2) / (8 - 2) = 0.5.
        assertEquals(listOf(0.5f, 0.5f), normalized[1].second.map { it.y })
    }

    @Test
    fun moreThanTwoSeriesAreRescaledToPercentOfTheirRange() {
        // minY and maxY are both 0, so the percent values below are derived from the entries
        // themselves.
        fun metric(id: String) = Metric(id, id, 0f, 0f, "", true)
        val entries = listOf(Entry(0f, 20f), Entry(1f, 40f), Entry(2f, 60f))
        val two = listOf(metric("a") to entries, metric("b") to entries)
        // With two series nothing is rescaled, and the returned list equals the input.
        assertEquals(two, two.recalcMetricValuesIfNecessary())

        val three = (two + (metric("c") to entries)).recalcMetricValuesIfNecessary()
        // For the range 20 to 60, y becomes (y - 20) / 40 * 100, so 20, 40 and 60 give 0, 50 and
        // 100.
        assertEquals(listOf(0f, 50f, 100f), three[2].second.map { it.y })
    }
}

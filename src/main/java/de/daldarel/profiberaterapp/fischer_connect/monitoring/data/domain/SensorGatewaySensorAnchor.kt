/*
 * Extension helpers that pick entries from lists of sensor properties, anchors and heartbeat
 * intervals, and that turn an anchor's telemetry into chart series. The pickers use find, so the
 * first match wins. Falling back to last() makes an empty list throw NoSuchElementException.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import com.github.mikephil.charting.data.Entry

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Metric
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorTelemetry
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Value
import de.daldarel.profiberaterapp.fischer_connect.data.domain.asValuesOfMetric

fun CmSensorPropertyEnum.isSelected(sensorProperty: CmSensorProperty): Boolean = value == sensorProperty.value

/**
 * Returns null when no anchor's port value equals port.
 */
fun List<CmSensorAnchorSummary>.anchorAtConnector(port: Int): CmSensorAnchorSummary? = find { it.port.value == port }

/**
 * With no item flagged default, the last item is returned. With several flagged, the first of them
 * is returned.
 */
fun List<CmSensorGatewayHeartbeatInterval>.default(): CmSensorGatewayHeartbeatInterval = find { it.default.value } ?: last()

/**
 * A null value matches only an enum whose value is also null; otherwise the last entry is used.
 */
fun List<CmSensorPropertyEnum>.findCurrentOrDefault(value: Value?): CmSensorPropertyEnum {
    return find { it.value == value } ?: last()
}

/**
 * Series order is temperature, then force. Turning both flags off gives an empty list. Both series
 * start at period.from, and their names come from translate.
 */
fun CmSensorAnchorTelemetry.asMetricListFromAnchor(
    period: MetricValues.Period,
    translate: (value: Int) -> String,
    useTemperature: Boolean = true,
    useForce: Boolean = true,
): List<Pair<Metric, List<Entry>>> {
    return mutableListOf<Pair<Metric, List<Entry>>>().apply {
        if (useTemperature)
            add(
                values.asValuesOfMetric(
                    from = period.from.value,
                    name = translate(SensorTelemetry.Temperature.name),
                    unit = units.temperature.value,
                ) { it.temperature.value },
            )
        if (useForce)
            add(
                values.asValuesOfMetric(
                    from = period.from.value,
                    name = translate(SensorTelemetry.Force.name),
                    unit = units.force.value,
                ) { it.force.value },
            )
    }
}

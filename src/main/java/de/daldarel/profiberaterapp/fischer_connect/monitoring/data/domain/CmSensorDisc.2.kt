package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import com.github.mikephil.charting.data.Entry

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Metric
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorTelemetry
import de.daldarel.profiberaterapp.fischer_connect.data.domain.asValuesOfMetric
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

/**
 * Builds at most two chart series, temperature first and then force; with both flags off the list
 * is empty.
 */
fun CmSensorDiscTelemetry.asMetricsListFromWasher(
    period: MetricValues.Period,
    translate: (Int) -> String,
    useTemperature: Boolean = true,
    usePercent: Boolean = true
): List<Pair<Metric, List<Entry>>> {
    val list = mutableListOf<Pair<Metric, List<Entry>>>()

    if (useTemperature) {
        list += values.asValuesOfMetric(
            period.from,
            translate(SensorTelemetry.Temperature.name),
            units.temperature
        ) { it.temperature.toDouble() }
    }

    if (usePercent) {
        list += values.asValuesOfMetric(
            period.from,
            translate(SensorTelemetry.Force.name),
            units.percent
        ) { it.percent.toDouble() }
    }

    return list
}

/**
 * Sensor discs without a plan location get no marker.
 */
fun CmSensorDisc.asMarker(): AreaPlanMarker.Washer? =
    planLocation?.let {
        AreaPlanMarker.Washer(
            sensorDiscId = sensorDiscId,
            planLocation = it
        )
    }

/**
 * An empty list yields 0.
 */
fun List<CmSensorDiscThreshold>.maximumThreshold(): Int = maxByOrNull { it.threshold }?.threshold ?: 0
/**
 * Null when no status matches the value or no threshold carries the matched status.
 */
fun List<CmSensorDiscThreshold>.threshold(value: Int): CmSensorDiscThreshold? = firstOrNull { it.status == thresholdStatus(value) }

// Without a LoadAlmostZero threshold, or when no range matches, the status stays null.
fun List<CmSensorDiscThreshold>.thresholdStatus(value: Int): CmSensorDiscStatus? {
    var status: CmSensorDiscStatus? = null
    firstOrNull { it.status == CmSensorDiscStatus.LoadAlmostZero }?.let {
        val almostZeroLowerThreshold = -it.threshold
        // Example: LoadAlmostZero 5 and LoadNearZero 20 give LoadAlmostZero for -5..5,
        // LoadGreaterZero below -5, LoadNearZero for 6..20 and null above 20.
        status = if (value <= it.threshold && almostZeroLowerThreshold <= value) {
            CmSensorDiscStatus.LoadAlmostZero
        } else if (value < -it.threshold) {
            CmSensorDiscStatus.LoadGreaterZero
        } else if (firstOrNull { it.status == CmSensorDiscStatus.LoadNearZero }?.let { nearZero ->
                value <= nearZero.threshold && it.threshold <= value
            } == true) {
            CmSensorDiscStatus.LoadNearZero
        } else {
            null
        }
    }

    return status
}

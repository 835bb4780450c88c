/*
 * Loads telemetry for an anchor or a sensor disc and turns it into a metric list, with labels
 * translated through the stringResource callback. The list then passes through
 * recalcMetricValuesIfNecessary and is wrapped as MetricValues for the period. Both overloads
 * follow the same order: fetch, map, recalc, wrap.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.data.Simulated
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.asMetricValues
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.asMetricListFromAnchor
import de.daldarel.profiberaterapp.fischer_connect.ui.common.recalcMetricValuesIfNecessary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.asMetricsListFromWasher
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository

internal suspend fun loadMetricValues(
    repository: CmcdSensorGatewayAnchorRepository,
    request: SensorAnchorViewModel.Request,
    stringResource: (Int) -> String,
): MetricValues {
    // The anchor overload builds its own period from the Year time range, and that same period
    // bounds both the query and the conversion.
    val period = MetricValues.Period.create(timeRange = IoTConfigComponent.TimeRange.Year())
    val telemetry =
        repository.anchorTelemetry(
            (request as SensorAnchorViewModel.Request.LoadAnchor).data.sensorAnchorId.value,
            period.from.value,
            period.to.value,
            Simulated(false).value,
            100,
        )
    val metricList =
        telemetry.asMetricListFromAnchor(
            period = period,
            translate = stringResource,
        )

    return metricList.recalcMetricValuesIfNecessary().asMetricValues(period = period)
}

internal suspend fun loadMetricValues(
    sensorDiscRepository: SensorDiscRepository,
    request: SensorDiscViewModel.Request,
    period: MetricValues.Period,
    stringResource: (resId: Int) -> String
): MetricValues {
    // The caller supplies the period, and it is used for both the query window and the metric
    // conversion.
    val sensorDiscId = (request as SensorDiscViewModel.Request.LoadSensorDisc).sensorDiscId
    val telemetryValues = sensorDiscRepository.telemetry(
        sensorDiscId = sensorDiscId.value,
        from = period.from.value,
        to = period.to.value
    )

    val metricsList = telemetryValues.asMetricsListFromWasher(
        period = period,
        translate = stringResource
    )

    // Recalculation runs before wrapping, so MetricValues is built from its result.
    return metricsList.recalcMetricValuesIfNecessary().asMetricValues(period)
}

package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.asMetricValues
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.asMetricsListFromWasher
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.recalcMetricValuesIfNecessary

private suspend fun loadMetricValues(
    sensorDiscRepository: SensorDiscRepository,
    request: SensorDiscViewModel.Request,
    period: MetricValues.Period,
    stringResource: (resId: Int) -> String
): MetricValues {
    // Throws ClassCastException unless the request is LoadSensorDisc.
    val sensorDiscId = (request as SensorDiscViewModel.Request.LoadSensorDisc).sensorDiscId
    // Only telemetry between the period's from and to is fetched.
    val telemetryValues = sensorDiscRepository.telemetry(
        sensorDiscId = sensorDiscId,
        from = period.from,
        to = period.to
    )

    val metricsList = telemetryValues.asMetricsListFromWasher(
        period = period,
        stringResource = stringResource
    )

    // The same period bounds the fetch, the conversion and the returned MetricValues, so all three
    // cover one window.
    return recalcMetricValuesIfNecessary(metricsList).asMetricValues(period)
}

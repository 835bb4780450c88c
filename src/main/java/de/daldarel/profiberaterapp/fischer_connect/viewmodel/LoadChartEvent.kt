/*
 * Serves chart requests by fetching data from the anchor or sensor disc repository and turning the
 * result into a chart event. For a metric values request, it builds a period from the request
 * dates and loads telemetry according to the chart mode. It then translates the telemetry into
 * metric lists, recalculates and normalizes them, and bundles them with the period. CSV requests
 * pick the repository by the same mode. Agreement requests are handed to the request itself.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.data.Simulated
import de.daldarel.profiberaterapp.fischer_connect.data.domain.From
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.To
import de.daldarel.profiberaterapp.fischer_connect.data.domain.asMetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.asNormalized
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.asMetricListFromAnchor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.asMetricsListFromWasher
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.recalcMetricValuesIfNecessary

/**
 * Nothing is caught here, so exceptions from the repositories reach the caller instead of becoming
 * an error event.
 */
internal suspend fun loadChartEvent(
    request: ChartViewModel.Request,
    sensorGatewayAnchorRepository: CmcdSensorGatewayAnchorRepository,
    sensorDiscRepository: SensorDiscRepository,
    stringResource: (Int) -> String,
): ChartViewModel.Event = when (request) {
    is ChartViewModel.Request.LoadMetricValues -> {
        // The period is built once and reused, so the fetch bounds and the resulting MetricValues
        // share the same from and to values.
        val period = MetricValues.Period(
            from = From(request.data.period.from.time),
            to = To(request.data.period.to.time),
        )

        val metricValues = when (val mode = request.mode) {
            is ChartViewModel.State.Mode.Anchor -> {
                // Anchor telemetry is requested as non-simulated and limited to the period's
                // telemetryValues count; the washer call below takes no count.
                val telemetryList = sensorGatewayAnchorRepository.anchorTelemetry(
                    anchorId = mode.anchorId.value,
                    from = period.from.value,
                    to = period.to.value,
                    simulated = Simulated(false).value,
                    numberOfValues = request.data.period.telemetryValues,
                )

                telemetryList.asMetricListFromAnchor(
                    period = period,
                    translate = stringResource,
                )
            }

            is ChartViewModel.State.Mode.Washer -> {
                val telemetry = sensorDiscRepository.telemetry(
                    sensorDiscId = mode.sensorDiscId.value,
                    from = period.from.value,
                    to = period.to.value,
                )

                telemetry.asMetricsListFromWasher(
                    period = period,
                    translate = stringResource,
                )
            }
        }

        // Metrics are recalculated where needed, then normalized, and finally wrapped with the
        // same period that bounded the fetch.
        ChartViewModel.Event.Data.MetricValuesLoaded(
            metricValues = metricValues
                .recalcMetricValuesIfNecessary()
                .asNormalized()
                .asMetricValues(period),
        )
    }

    is ChartViewModel.Request.LoadCsv -> {
        // Unlike the metric branch, this branch reads request.period directly rather than
        // request.data.period.
        val csv = when (val mode = request.mode) {
            is ChartViewModel.State.Mode.Anchor -> {
                sensorGatewayAnchorRepository.sensorAnchorCsv(
                    anchorId = mode.anchorId.value,
                    from = From(request.period.from.time).value,
                    to = To(request.period.to.time).value,
                )
            }

            is ChartViewModel.State.Mode.Washer -> {
                // Site, area and room are passed as null, and unlike the anchor call, no date
                // range is given here.
                sensorDiscRepository.csv(
                    siteId = null,
                    areaId = null,
                    roomId = null,
                    sensorDiscId = mode.sensorDiscId.value,
                )
            }
        }

        ChartViewModel.Event.Data.CsvValuesLoaded(
            csv = csv,
        )
    }

    is FischerConnectRequest.AcceptProcessingAgreement -> request.acceptProcessingAgreement()
}

package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Metric
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorTelemetry

internal fun SensorDiscViewModel.State.hasChangedValues(): Boolean =
	data.changedName != data.sensorDisc?.name ||
		data.changedPoi != data.sensorDisc?.planLocation

/**
 * Metrics that become equal after renaming collapse into one key, and toMap keeps the last entry's
 * values.
 */
internal fun MetricValues.updateMetricNames(
	stringResource: (id: Int) -> String): MetricValues =
	copy(values = values
		.map { (metric, values) -> metric.updateName(stringResource) to values }.toMap())

@Suppress("RemoveRedundantQualifierName")
internal fun Metric.updateName(stringResource: (id: Int) -> String): Metric =
	copy(name = when (name) {
		// Names are matched against the localized strings, so this only works when the metric was
		// named with the same locale; any other name becomes "N/A".
		stringResource(SensorTelemetry.Force.name) ->
			stringResource(R.string.fc_dw_chart_percent)
		stringResource(SensorTelemetry.Temperature.name) ->
			stringResource(R.string.fc_chart_temperature)
		else -> "N/A"
	})

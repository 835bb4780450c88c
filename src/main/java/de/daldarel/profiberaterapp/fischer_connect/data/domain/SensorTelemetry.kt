/*
 * Bundles parcelable timestamped temperature and force readings with their units and a CSV export;
 * the value classes wrap doubles so the two readings can't be mixed up.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CsvExport

import kotlin.jvm.JvmInline
import kotlinx.parcelize.Parcelize

@Parcelize
data class SensorTelemetry(
    val values: List<MetricValue>,
    val units: Units,
    val csvExport: CsvExport = values.toCsvExport()
) : Parcelable {

    @Parcelize
    @JvmInline
    value class Temperature(val value: Double) : Parcelable {
        companion object {
            val name = R.string.fc_chart_temperature
        }
    }

    @Parcelize
    @JvmInline
    value class Force(val value: Double) : Parcelable {
        companion object {
            val name = R.string.fc_chart_force
        }
    }

    @Parcelize
    data class MetricValue(
        override val timestamp: Timestamp,
        val temperature: Temperature,
        val force: Force
    ) : Parcelable, TimeValue
}

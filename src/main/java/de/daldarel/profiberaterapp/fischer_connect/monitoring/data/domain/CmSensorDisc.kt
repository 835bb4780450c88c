/*
 * Models a monitored sensor disc as a parcelable record and adds helpers around it: deriving its
 * picture URL, turning disc telemetry into chart series, mapping a disc onto a plan marker, and
 * classifying a load value against a list of thresholds. threshold() relies on thresholdStatus(),
 * which reads only the LoadAlmostZero and LoadNearZero entries of the list.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.LastMeasurementAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.LastMeasurementPercent
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.LastTemperature
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusHint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation

import kotlinx.parcelize.Parcelize
import com.github.mikephil.charting.data.Entry
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Metric
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorTelemetry
import de.daldarel.profiberaterapp.fischer_connect.data.domain.asValuesOfMetric
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker

@Parcelize
data class CmSensorDisc (
    val sensorDiscId: SensorDiscId,

    val name: Name,

    val status: CmSensorDiscStatus?,

    val statusLabel: StatusLabel?,

    val statusHint: StatusHint?,

    val torque: Torque?,

    val lastMeasurementPercent: LastMeasurementPercent?,

    val lastTemperature: LastTemperature?,

    val lastMeasurementAt: LastMeasurementAt?,


    val hasPicture: HasPicture,

    /**
     * Location on the plan
     */

    val planLocation: CmcdPlanLocation?,

    val measurements: List<CmSensorDiscMeasurementListItem>,

    val units: CmSensorDiscUnits,

    val siteRole: CmcdSiteRole,

    /**
     * Last modified by
     */
    val lastModifiedBy: LastModifiedBy,

    /**
     * Last modified at
     */
    val lastModifiedAt: LastModifiedAt,
) : Parcelable {

    /**
     * Returns null when the disc has no picture; otherwise the URL is a fixed base path with the
     * disc id and a picture suffix appended.
     */
    fun pictureUrl(): String? {
        if(hasPicture.value.not()) {
            return null
        }


        return "https://api.vendor.example/profiapp/v1/cm/discs/" + sensorDiscId.value + "/picture"
    }
}

/**
 * Produces at most two series, temperature first and then percent, each toggled by its flag. Each
 * series is labelled by passing the telemetry entry's name to translate, tagged with its unit, and
 * starts at period.from.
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
            period.from.value,
            translate(SensorTelemetry.Temperature.name),
            units.temperature.value
        ) { it.temperature.value.toDouble() }
    }

    if (usePercent) {
        list += values.asValuesOfMetric(
            period.from.value,
            translate(SensorTelemetry.Force.name),
            units.percent.value
        ) { it.percent.value.toDouble() }
    }

    return list
}

/**
 * Yields null when the disc has no plan location, so unplaced discs get no marker.
 */
fun CmSensorDisc.asMarker(): AreaPlanMarker.Washer? =
    planLocation?.let {
        AreaPlanMarker.Washer(
            sensorDiscId = sensorDiscId,
            planLocation = it
        )
    }

/**
 * Returns the highest threshold value in the list, or 0 when the list is empty.
 */
fun List<CmSensorDiscThreshold>.maximumThreshold(): Int = maxByOrNull { it.threshold.value }?.threshold?.value ?: 0
/**
 * Classifies value first, then returns the first entry with that status. It returns null when
 * value gets no status or no entry carries that status.
 */
fun List<CmSensorDiscThreshold>.threshold(value: Int): CmSensorDiscThreshold? = firstOrNull { it.status == thresholdStatus(value) }

// Without a LoadAlmostZero threshold, or when no range matches, the status stays null.
fun List<CmSensorDiscThreshold>.thresholdStatus(value: Int): CmSensorDiscStatus? {
    var status: CmSensorDiscStatus? = null
    firstOrNull { it.status == CmSensorDiscStatus.LoadAlmostZero }?.let {
        // The almost-zero band is symmetric around zero: with a threshold of 5, every value from
        // -5 to 5 is LoadAlmostZero.
        val almostZeroLowerThreshold = -it.threshold.value
        status = if (value <= it.threshold.value && almostZeroLowerThreshold <= value) {
            CmSensorDiscStatus.LoadAlmostZero
        } else if (value < -it.threshold.value) {
            CmSensorDiscStatus.LoadGreaterZero
        } else if (firstOrNull { it.status == CmSensorDiscStatus.LoadNearZero }?.let { nearZero ->
                value <= nearZero.threshold.value && it.threshold.value <= value
            } == true) {
            // With a near-zero threshold of 20, values 6 to 20 land here. Values above 20, or any
            // above 5 when there is no LoadNearZero entry, leave the status null.
            CmSensorDiscStatus.LoadNearZero
        } else {
            null
        }
    }

    return status
}

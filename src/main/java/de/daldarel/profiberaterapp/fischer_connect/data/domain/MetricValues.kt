/*
 * Pairs chart entries for each Metric with the period they cover, and both are parcelable.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable

import com.github.mikephil.charting.data.Entry

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.IoTConfigComponent
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.startDate

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import java.util.Date

@Parcelize
data class MetricValues(
    val values: Map<Metric, List<Entry>> = mapOf(),
    val period: Period = Period(),
) : Parcelable {

    @Parcelize
    data class Period(
        val from: From = From(Date()),
        val to: To = To(Date()),
    ) : Parcelable {
        companion object {
            /**
             * Ends at to, or at now when to is null, and starts at timeRange.startDate computed
             * from that same end.
             */
            fun create(to: Date? = null, timeRange: IoTConfigComponent.TimeRange): Period {
                val origin = to ?: Date()
                val from = From(timeRange.startDate(origin))
                val end = To(origin)
                return Period(from, end)
            }
        }
    }

    /**
     * Derived from values, so it is not parcelled but recomputed on restore; it is false when
     * values is empty.
     */
    @IgnoredOnParcel
    val hasAtLeastTwoEntries = values.any { it.value.size > 1 }
}

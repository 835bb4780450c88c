/*
 * Models one telemetry reading, a percent and a temperature at a timestamp, usable wherever a
 * TimeValue is expected.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.Percent
import de.daldarel.profiberaterapp.fischer_connect.data.Temperature
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TimeValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Timestamp

import java.util.Date

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Equality and hashing use only the constructor properties, and date is rebuilt from timestamp on
 * each construction, including after unparceling.
 */
@Parcelize
data class CmSensorDiscTelemetryItem(
    override val timestamp: Timestamp,
    val percent: Percent,
    val temperature: Temperature
) : Parcelable, TimeValue {
    // Derived from the timestamp, so it is not written to the parcel
    @IgnoredOnParcel
    val date: Date = Date(timestamp.value)
}

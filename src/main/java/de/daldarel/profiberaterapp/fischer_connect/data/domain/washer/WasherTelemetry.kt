/*
 * Holds a list of washer telemetry samples, each with a timestamp, temperature and percentage,
 * plus one Units value shared by the whole list.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.Percent
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Temperature
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Timestamp
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Units
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasTimestamp

import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and restores the values list in its given order, along with units.
 */
@Parcelize
data class WasherTelemetry(val values: List<WasherTelemetry.MetricValue>, val units: Units) : Parcelable {
    /**
     * Overriding timestamp from HasTimestamp lets code written against that interface handle each
     * sample.
     */
    @Parcelize
    data class MetricValue(override val timestamp: Timestamp, val temperature: Temperature, val percent: Percent) :
        Parcelable, HasTimestamp
}

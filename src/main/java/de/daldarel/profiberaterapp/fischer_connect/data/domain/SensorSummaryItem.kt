/*
 * Holds one sensor summary entry, whose id, name and float value each stay Parcelable so the whole
 * item can be parcelled.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SensorSummaryItem(
    val id: Id,
    val name: Name,
    val value: SpanValue,
) : Parcelable {
    @Parcelize
    @JvmInline
    value class Id(val value: Int) : Parcelable

    /**
     * Wraps the raw Float in its own type, so it cannot be mixed up with other floats.
     */
    @Parcelize
    @JvmInline
    value class SpanValue(val value: Float) : Parcelable
}

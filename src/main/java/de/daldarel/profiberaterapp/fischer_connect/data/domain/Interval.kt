/*
 * Stores the interval as one int in a Parcel and reads it back unchanged; no unit or range is
 * checked here.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * An interval, e.g. of heartbeats or telemetry.
 */
@JvmInline
value class Interval(val value: Int) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(value)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Interval> = object : Parcelable.Creator<Interval> {
            // Reads exactly one int, matching the single writeInt, so later fields of an enclosing
            // parcel stay aligned.
            override fun createFromParcel(parcel: Parcel) = Interval(parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<Interval>(size)
        }
    }
}

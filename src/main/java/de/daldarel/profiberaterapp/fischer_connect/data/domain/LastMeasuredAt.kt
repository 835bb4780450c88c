/*
 * Carries the measurement time as one long in a Parcel, so the full millisecond value survives
 * without narrowing to int.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Time of the last measurement in milliseconds.
 */
@JvmInline
value class LastMeasuredAt(val value: Long) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeLong(value)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LastMeasuredAt> = object : Parcelable.Creator<LastMeasuredAt> {
            // Reads one long, the same width writeLong wrote; reading an int here would misalign
            // later fields of an enclosing parcel.
            override fun createFromParcel(parcel: Parcel) = LastMeasuredAt(parcel.readLong())
            override fun newArray(size: Int) = arrayOfNulls<LastMeasuredAt>(size)
        }
    }
}

/*
 * Wraps a String in an inline value class that Android can parcel, storing it as a single string
 * entry.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class LastMeasuredBy(
    val value: String
): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.run { writeString(value) }

    /**
     * Naming the companion CREATOR exposes the static field Android looks up when it rebuilds the
     * object from a parcel.
     */
    companion object CREATOR: Parcelable.Creator<LastMeasuredBy> {
        override fun createFromParcel(parcel: Parcel): LastMeasuredBy {
            return LastMeasuredBy(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LastMeasuredBy?> = arrayOfNulls(size)
    }
}

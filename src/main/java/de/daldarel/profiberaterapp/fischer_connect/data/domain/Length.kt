/*
 * Wraps a Double as a Parcelable inline value class that writes and reads exactly one double, so
 * the two methods must stay in step.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class Length(
    val value: Double
): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.run { writeDouble(value) }

    companion object CREATOR: Parcelable.Creator<Length> {
        override fun createFromParcel(parcel: Parcel): Length {
            return Length(parcel.readDouble())
        }

        override fun newArray(size: Int): Array<Length?> = arrayOfNulls(size)
    }
}

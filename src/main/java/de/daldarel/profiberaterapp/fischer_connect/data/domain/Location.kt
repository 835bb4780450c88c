/*
 * Wraps a String as a Parcelable inline value class. createFromParcel asserts that the string it
 * reads is non-null, so a null entry throws instead of producing a wrapper.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class Location(
    val value: String
): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.run { writeString(value) }

    companion object CREATOR: Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            return Location(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Location?> = arrayOfNulls(size)
    }
}

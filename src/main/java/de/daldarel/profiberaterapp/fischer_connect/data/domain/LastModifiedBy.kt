/*
 * Holds a String in a Parcelable inline value class. Writing stores one string, and reading
 * asserts that it is non-null, so a missing value throws.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class LastModifiedBy(
    val value: String
): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.run { writeString(value) }

    companion object CREATOR: Parcelable.Creator<LastModifiedBy> {
        override fun createFromParcel(parcel: Parcel): LastModifiedBy {
            return LastModifiedBy(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LastModifiedBy?> = arrayOfNulls(size)
    }
}

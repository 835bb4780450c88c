/*
 * Wraps a java.util.Date as a Parcelable inline value class, writing the Date through Java
 * serialization and casting it back on read.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

@JvmInline
value class LastModifiedAt(
    val value: Date
): Parcelable {

    /**
     * Lets callers build the wrapper from a Long through the toDate extension.
     */
    constructor(date: Long) : this(date.toDate())

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.run { writeSerializable(value) }

    companion object CREATOR: Parcelable.Creator<LastModifiedAt> {
        override fun createFromParcel(parcel: Parcel): LastModifiedAt {
            return LastModifiedAt(parcel.readSerializable() as Date)
        }

        override fun newArray(size: Int): Array<LastModifiedAt?> = arrayOfNulls(size)
    }
}

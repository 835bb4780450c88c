/*
 * Wraps an Int so it can be written to an Android Parcel as a single int entry and read back
 * through the CREATOR companion.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel

@JvmInline
value class Threshold(val value: Int) : android.os.Parcelable {
    constructor(parcel: Parcel) : this(parcel.readInt())

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    override fun describeContents() = 0

    companion object CREATOR : android.os.Parcelable.Creator<Threshold> {
        override fun createFromParcel(parcel: Parcel) = Threshold(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Threshold>(size)
    }
}

/*
 * Wraps an Int so it can be written to an Android Parcel as a single int entry and rebuilt from it
 * by the CREATOR companion.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel

@JvmInline
value class ZeroSignal(val value: Int) : android.os.Parcelable {
    constructor(parcel: Parcel) : this(parcel.readInt())

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    override fun describeContents() = 0

    companion object CREATOR : android.os.Parcelable.Creator<ZeroSignal> {
        override fun createFromParcel(parcel: Parcel) = ZeroSignal(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ZeroSignal>(size)
    }
}

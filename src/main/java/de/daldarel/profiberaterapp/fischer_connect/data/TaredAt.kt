/*
 * Wraps a Long so it can be written to an Android Parcel as a single long entry and rebuilt from
 * it by the CREATOR companion on the reading side.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel

@JvmInline
value class TaredAt(val value: Long) : android.os.Parcelable {
    constructor(parcel: Parcel) : this(parcel.readLong())

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(value)
    }

    override fun describeContents() = 0

    companion object CREATOR : android.os.Parcelable.Creator<TaredAt> {
        override fun createFromParcel(parcel: Parcel) = TaredAt(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TaredAt>(size)
    }
}

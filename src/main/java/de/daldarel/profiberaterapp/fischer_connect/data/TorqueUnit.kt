/*
 * Wraps a String so it can pass through an Android Parcel as one string entry, restored by the
 * CREATOR companion.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel

@JvmInline
value class TorqueUnit(val value: String) : android.os.Parcelable {
    /**
     * Reading a null string here throws rather than yielding a wrapper.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    override fun describeContents() = 0

    companion object CREATOR : android.os.Parcelable.Creator<TorqueUnit> {
        override fun createFromParcel(parcel: Parcel) = TorqueUnit(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TorqueUnit>(size)
    }
}

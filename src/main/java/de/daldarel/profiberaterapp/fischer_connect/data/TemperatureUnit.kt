/*
 * Wraps a String so it can pass through an Android Parcel as one string entry, rebuilt by the
 * CREATOR companion.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel

@JvmInline
value class TemperatureUnit(val value: String) : android.os.Parcelable {
    /**
     * If the parcel holds a null string at this position, the non-null assertion throws instead of
     * creating a wrapper.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    override fun describeContents() = 0

    companion object CREATOR : android.os.Parcelable.Creator<TemperatureUnit> {
        override fun createFromParcel(parcel: Parcel) = TemperatureUnit(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TemperatureUnit>(size)
    }
}

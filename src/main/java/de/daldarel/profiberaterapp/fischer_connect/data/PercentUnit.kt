/*
 * Wraps a percent unit string and parcels it as a single string, which CREATOR restores.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class PercentUnit(val value: String) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<PercentUnit> {
        override fun createFromParcel(parcel: Parcel) =
            PercentUnit(parcel.readString()!!)

        override fun newArray(size: Int) =
            arrayOfNulls<PercentUnit>(size)
    }
}

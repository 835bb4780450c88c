/*
 * Wraps a longitude Double and parcels it as one double, which the CREATOR companion reads back
 * unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class Longitude(val value: Double) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(value)
    }

    /**
     * Named CREATOR because Android looks up a static field with that name to rebuild parcelables.
     */
    companion object CREATOR : Parcelable.Creator<Longitude> {
        override fun createFromParcel(parcel: Parcel) =
            Longitude(parcel.readDouble())

        override fun newArray(size: Int) =
            arrayOfNulls<Longitude>(size)
    }
}

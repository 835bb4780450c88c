/*
 * Wraps a latitude Double in an inline value class that implements Parcelable by hand. It writes
 * the single double and reads it back through the CREATOR companion.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class Latitude(val value: Double) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Writes exactly one double; createFromParcel reads it back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(value)
    }

    companion object CREATOR : Parcelable.Creator<Latitude> {
        override fun createFromParcel(parcel: Parcel) =
            Latitude(parcel.readDouble())

        override fun newArray(size: Int) =
            arrayOfNulls<Latitude>(size)
    }
}

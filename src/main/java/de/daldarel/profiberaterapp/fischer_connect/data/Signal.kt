/*
 * Wraps a signal Int and parcels it as a single int restored by the CREATOR companion.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class Signal(val value: Int) : Parcelable {
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    companion object CREATOR : Parcelable.Creator<Signal> {
        override fun createFromParcel(parcel: Parcel) =
            Signal(parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<Signal>(size)
    }
}

/*
 * Wraps a port count that a Parcel carries as one int; zero or negative counts pass through
 * unchecked.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class NumberPorts(val value: Int) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    /**
     * The companion name CREATOR becomes the static field Parcelable lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<NumberPorts> {
        override fun createFromParcel(parcel: Parcel) =
            NumberPorts(parcel.readInt())

        override fun newArray(size: Int) =
            arrayOfNulls<NumberPorts>(size)
    }
}

/*
 * Wraps an Int that a Parcel carries as one int, written and read back unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class LoadSignal(val value: Int) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    /**
     * Naming the companion CREATOR exposes it to Parcelable lookup as a static field of that name.
     */
    companion object CREATOR : Parcelable.Creator<LoadSignal> {
        override fun createFromParcel(parcel: Parcel) =
            LoadSignal(parcel.readInt())

        override fun newArray(size: Int) =
            arrayOfNulls<LoadSignal>(size)
    }
}

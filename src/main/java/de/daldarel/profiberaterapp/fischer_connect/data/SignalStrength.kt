/*
 * Wraps a signal strength Int, parcelled as one int and rebuilt by the CREATOR companion.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable

/**
 * As a JvmInline value class it is usually stored as a bare Int, but it is boxed when used as a
 * Parcelable.
 */
@JvmInline
value class SignalStrength(val value: Int) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    companion object CREATOR : Parcelable.Creator<SignalStrength> {
        override fun createFromParcel(parcel: Parcel) =
            SignalStrength(parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<SignalStrength>(size)
    }
}

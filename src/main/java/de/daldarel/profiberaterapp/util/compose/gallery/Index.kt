/*
 * Wraps an Int as a Parcelable, written as one int and read back by CREATOR in the same order.
 */
package de.daldarel.profiberaterapp.util.compose.gallery

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable Wrapper für einen Index-Wert.
 */
@JvmInline
value class Index(val value: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    companion object CREATOR : Parcelable.Creator<Index> {
        override fun createFromParcel(parcel: Parcel) = Index(parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<Index>(size)
    }
}

/*
 * Wraps a Boolean as an inline Parcelable, stored in the Parcel as an Int.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class Provisioned(val value: Boolean) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(if (value) 1 else 0)

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<Provisioned> = object : Parcelable.Creator<Provisioned> {
            // Any nonzero Int reads as true, so only 0 maps back to false; writeToParcel itself
            // writes only 1 or 0.
            override fun createFromParcel(parcel: Parcel) = Provisioned(parcel.readInt() != 0)
            override fun newArray(size: Int) = arrayOfNulls<Provisioned>(size)
        }
    }
}

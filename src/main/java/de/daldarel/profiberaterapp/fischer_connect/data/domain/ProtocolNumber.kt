/*
 * Wraps a protocol number as an inline ObjectId that parcels itself as a single Int and is read
 * back by CREATOR.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class ProtocolNumber(val value: Int) : ObjectId {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(value)

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ProtocolNumber> = object : Parcelable.Creator<ProtocolNumber> {
            override fun createFromParcel(parcel: Parcel) = ProtocolNumber(parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<ProtocolNumber>(size)
        }

        // Shared instance holding -1; because value classes compare by value, any
        // ProtocolNumber(-1) equals it.
        val UNDEFINED = ProtocolNumber(-1)
    }
}

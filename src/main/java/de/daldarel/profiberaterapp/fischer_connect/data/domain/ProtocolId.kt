/*
 * Wraps a protocol id string as an inline ObjectId that parcels itself as one string and is
 * rebuilt by CREATOR.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class ProtocolId(val value: String) : ObjectId {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ProtocolId> = object : Parcelable.Creator<ProtocolId> {
            // The !! throws a NullPointerException when the parcel holds a null string here.
            override fun createFromParcel(parcel: Parcel) = ProtocolId(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ProtocolId>(size)
        }
    }
}

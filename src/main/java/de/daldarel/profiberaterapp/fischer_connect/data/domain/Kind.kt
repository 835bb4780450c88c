/*
 * Sends a protocol kind through a Parcel as one string and rebuilds it on the other side.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Kind of a protocol, e.g. the product family it documents.
 */
@JvmInline
value class Kind(val value: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Kind> = object : Parcelable.Creator<Kind> {
            // The !! turns a null string at this read position into a NullPointerException instead
            // of a Kind holding null.
            override fun createFromParcel(parcel: Parcel) = Kind(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Kind>(size)
        }
    }
}

/*
 * Encodes the may-be-empty flag for a Parcel as an int, 1 for true and 0 for false.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Whether a property may be left empty.
 */
@JvmInline
value class Optional(val value: Boolean) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(if (value) 1 else 0)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Optional> = object : Parcelable.Creator<Optional> {
            // Any nonzero int reads as true, so only 0 restores false, whatever wrote the parcel.
            override fun createFromParcel(parcel: Parcel) = Optional(parcel.readInt() != 0)
            override fun newArray(size: Int) = arrayOfNulls<Optional>(size)
        }
    }
}

/*
 * Carries a manufacturer web address through a Parcel as one string; the text is not parsed or
 * checked as an address.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Web address of a manufacturer.
 */
@JvmInline
value class Web(val value: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Web> = object : Parcelable.Creator<Web> {
            // The !! throws NullPointerException on a null string instead of creating a Web around
            // null.
            override fun createFromParcel(parcel: Parcel) = Web(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Web>(size)
        }
    }
}

/*
 * Carries the name of the holding site, area or room through a Parcel as one string and back.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Name of the site, area or room that holds an item.
 */
@JvmInline
value class ParentName(val value: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParentName> = object : Parcelable.Creator<ParentName> {
            // The !! throws NullPointerException on a null string at this position instead of
            // creating a ParentName around null.
            override fun createFromParcel(parcel: Parcel) = ParentName(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ParentName>(size)
        }
    }
}

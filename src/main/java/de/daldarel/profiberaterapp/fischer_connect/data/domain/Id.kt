/*
 * Carries an id string through a Parcel as one string entry and rebuilds it on read.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Id of a stored object.
 */
@JvmInline
value class Id(val value: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Id> = object : Parcelable.Creator<Id> {
            // The !! makes a null string at this position fail with NullPointerException instead
            // of creating an Id around null.
            override fun createFromParcel(parcel: Parcel) = Id(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Id>(size)
        }
    }
}

/*
 * Wraps an integer connector identifier as an inline value class and writes it to a Parcel as a
 * single int, which CREATOR reads back as the only field.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * The identifier of a connector
 */
@JvmInline
value class Connector(val value: Int) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Connector> = object : Parcelable.Creator<Connector> {
            override fun createFromParcel(parcel: Parcel) = Connector(parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<Connector>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }
}

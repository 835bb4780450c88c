/*
 * Passes a manufacturer name through a Parcel as one string entry and rebuilds it on read.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Name of a product manufacturer.
 */
@JvmInline
value class ManufacturerName(val value: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ManufacturerName> = object : Parcelable.Creator<ManufacturerName> {
            // The !! throws NullPointerException when the parcel holds null at this position, so a
            // ManufacturerName is not rebuilt around null.
            override fun createFromParcel(parcel: Parcel) = ManufacturerName(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ManufacturerName>(size)
        }
    }
}

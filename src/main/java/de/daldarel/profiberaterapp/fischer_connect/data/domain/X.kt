/*
 * Carries a horizontal plan position through a Parcel as one double, keeping full precision.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Horizontal position on an area plan.
 */
@JvmInline
value class X(val value: Double) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeDouble(value)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<X> = object : Parcelable.Creator<X> {
            // One readDouble matches the single writeDouble; Poi relies on this to read its Y
            // right after.
            override fun createFromParcel(parcel: Parcel) = X(parcel.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<X>(size)
        }
    }
}

/*
 * Carries a vertical plan position through a Parcel as one double.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Vertical position on an area plan.
 */
@JvmInline
value class Y(val value: Double) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeDouble(value)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Y> = object : Parcelable.Creator<Y> {
            // Reads one double, matching writeToParcel; Poi reads this directly after X, so both
            // widths must stay in step.
            override fun createFromParcel(parcel: Parcel) = Y(parcel.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<Y>(size)
        }
    }
}

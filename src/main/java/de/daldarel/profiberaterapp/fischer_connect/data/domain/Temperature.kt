/*
 * Wraps a Double for Android Parcels; it is written and read as one double, so the value passes
 * through unchanged, including NaN and infinities.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class Temperature(val value: Double) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(value)
    }

    companion object CREATOR : Parcelable.Creator<Temperature> {
        /**
         * This readDouble must match the writeDouble in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): Temperature = Temperature(parcel.readDouble())

        override fun newArray(size: Int): Array<Temperature?> = arrayOfNulls(size)
    }
}

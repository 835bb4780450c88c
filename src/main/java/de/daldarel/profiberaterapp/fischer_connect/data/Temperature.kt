/*
 * Wraps a Float that can be written to an Android Parcel and shown as Celsius text.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import de.daldarel.profiberaterapp.fischer_connect.common.format

@JvmInline
value class Temperature(val value: Float) : android.os.Parcelable {
    constructor(parcel: Parcel) : this(parcel.readFloat())

    /**
     * How the digits are shaped is left to the imported format extension, called with 1 by
     * default; a space, the degree sign and C are appended after it.
     */
    fun format(digits: Int = 1) = value.format(digits) + " \u00B0C"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(value)
    }

    override fun describeContents() = 0

    companion object CREATOR : android.os.Parcelable.Creator<Temperature> {
        override fun createFromParcel(parcel: Parcel) = Temperature(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Temperature>(size)
    }
}

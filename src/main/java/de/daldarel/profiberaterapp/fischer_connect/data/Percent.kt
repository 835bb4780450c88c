/*
 * Wraps a percentage Float, offers a display string, and parcels the value as one float.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.common.format

@JvmInline
value class Percent(val value: Float) : Parcelable {
    /**
     * Uses the shared format extension with the given digits (one by default) and appends a space
     * and a percent sign.
     */
    fun format(digits: Int = 1): String = value.format(digits) + " %"
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(value)
    }

    companion object CREATOR : Parcelable.Creator<Percent> {
        override fun createFromParcel(parcel: Parcel) =
            Percent(parcel.readFloat())

        override fun newArray(size: Int) =
            arrayOfNulls<Percent>(size)
    }
}

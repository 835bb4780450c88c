/*
 * Wraps a display name string as a Parcelable that writes exactly one string and reads it back
 * from the same position.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class DisplayName(val value: String) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<DisplayName> {
        override fun createFromParcel(parcel: Parcel) =
            DisplayName(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<DisplayName>(size)
    }
}

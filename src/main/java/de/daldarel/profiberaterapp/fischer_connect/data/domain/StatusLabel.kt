/*
 * Wraps a status label string in its own type, which an Android Parcel carries as that single
 * string.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class StatusLabel (val value: String): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) { out.writeString(value) }
    companion object CREATOR : Parcelable.Creator<StatusLabel> {
        /**
         * Reading asserts that the stored string is non-null.
         */
        override fun createFromParcel(parcel: Parcel) = StatusLabel(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<StatusLabel>(size)
    }
}

/*
 * Wraps a string reference as an inline value that travels in an Android Parcel as a single
 * string.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class DependsOn(val value: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<DependsOn> {
        /**
         * A null string in the parcel makes the !! throw a NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = DependsOn(
            value = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<DependsOn>(size)
    }
}

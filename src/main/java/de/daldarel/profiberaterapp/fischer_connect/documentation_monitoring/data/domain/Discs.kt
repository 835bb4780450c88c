/*
 * Wraps an integer count as an inline value that travels in an Android Parcel as one int.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class Discs(val value: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    companion object CREATOR : Parcelable.Creator<Discs> {
        /**
         * Reads back the single int written by writeToParcel, with no range check.
         */
        override fun createFromParcel(parcel: Parcel) = Discs(
            value = parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<Discs>(size)
    }
}

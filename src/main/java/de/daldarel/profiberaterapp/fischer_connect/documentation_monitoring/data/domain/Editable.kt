/*
 * Wraps a Boolean flag as a Parcelable that stores it as a single int.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class Editable(val value: Boolean) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // True is written as 1 and false as 0.
        out.writeInt(if (value) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Editable> {
        override fun createFromParcel(parcel: Parcel) =
            Editable(parcel.readInt() != 0)

        override fun newArray(size: Int) = arrayOfNulls<Editable>(size)
    }
}

/*
 * Wraps an Int so it can be parcelled as a single int and restored by the CREATOR companion.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class Number(val value: Int) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    companion object CREATOR : Parcelable.Creator<Number> {
        override fun createFromParcel(parcel: Parcel) =
            Number(parcel.readInt())

        /**
         * Returns an array of nullable slots, as Parcelable.Creator requires for typed array
         * creation.
         */
        override fun newArray(size: Int) =
            arrayOfNulls<Number>(size)
    }
}

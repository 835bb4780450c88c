/*
 * Wraps a Boolean and sends it through a Parcel as an int, written as 1 or 0.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class HasNotes(val value: Boolean) : Parcelable {
    companion object CREATOR : Parcelable.Creator<HasNotes> {
        /**
         * Any nonzero int reads as true, so 1 gives true and 0 gives false.
         */
        override fun createFromParcel(parcel: Parcel) =
            HasNotes(parcel.readInt() != 0)

        override fun newArray(size: Int): Array<HasNotes?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (value) 1 else 0)
    }

    override fun describeContents(): Int = 0
}

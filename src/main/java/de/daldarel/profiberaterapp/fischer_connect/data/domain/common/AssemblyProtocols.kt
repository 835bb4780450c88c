/*
 * Wraps one Int and makes it Parcelable by writing it as a single int, which CREATOR reads back
 * from the same position.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.common

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class AssemblyProtocols(val value: Int) : Parcelable {
    companion object CREATOR : Parcelable.Creator<AssemblyProtocols> {
        override fun createFromParcel(parcel: Parcel) =
            AssemblyProtocols(parcel.readInt())

        override fun newArray(size: Int): Array<AssemblyProtocols?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Flags are ignored, and the value is written unchanged.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
    }

    override fun describeContents(): Int = 0
}

/*
 * Parcelable inline wrapper around one Int: writing and reading each move a single int, so any
 * value, including zero and negatives, comes back exactly.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.common

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class IdentifiableProducts(val value: Int) : Parcelable {
    companion object CREATOR : Parcelable.Creator<IdentifiableProducts> {
        override fun createFromParcel(parcel: Parcel) =
            IdentifiableProducts(parcel.readInt())

        override fun newArray(size: Int): Array<IdentifiableProducts?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0
}

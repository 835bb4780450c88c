/*
 * Parcelable inline Boolean stored in a Parcel as a single int flag.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class HasPictures(val value: Boolean) : Parcelable {
    companion object CREATOR : Parcelable.Creator<HasPictures> {
        override fun createFromParcel(parcel: Parcel) =
            HasPictures(parcel.readInt() != 0)

        override fun newArray(size: Int): Array<HasPictures?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Encodes true as 1 and false as 0, and createFromParcel treats every nonzero int as true.
        parcel.writeInt(if (value) 1 else 0)
    }

    override fun describeContents(): Int = 0
}

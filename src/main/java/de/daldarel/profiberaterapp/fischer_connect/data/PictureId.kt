/*
 * Wraps a picture id string, parcelled as one string and rebuilt by the CREATOR companion.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class PictureId(val value: String) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<PictureId> {
        override fun createFromParcel(parcel: Parcel) =
            PictureId(parcel.readString()!!)

        override fun newArray(size: Int) =
            arrayOfNulls<PictureId>(size)
    }
}

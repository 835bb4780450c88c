/*
 * Wraps a single PictureNumber as a Parcelable. Writing hands the parcel straight to the number,
 * and reading rebuilds it through the parcelize creator for PictureNumber, so both sides use the
 * number's own parcel format.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

class PictureInfo(val number: PictureNumber) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        number.writeToParcel(parcel, flags)
    }

    /**
     * Reads back the single value that writeToParcel wrote.
     */
    private constructor(parcel: Parcel) : this(parcelableCreator<PictureNumber>().createFromParcel(parcel))
    companion object CREATOR : Parcelable.Creator<PictureInfo> {
        override fun createFromParcel(parcel: Parcel) = PictureInfo(parcel)
        override fun newArray(size: Int) = arrayOfNulls<PictureInfo>(size)
    }
}

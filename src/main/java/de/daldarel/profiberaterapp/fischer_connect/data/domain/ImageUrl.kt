/*
 * Lets an image address be put into a Parcel as one string entry and rebuilt from it unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Address of the image an image item shows.
 */
@JvmInline
value class ImageUrl(val value: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageUrl> = object : Parcelable.Creator<ImageUrl> {
            // A null string at this read position makes !! throw NullPointerException rather than
            // yield an ImageUrl holding null.
            override fun createFromParcel(parcel: Parcel) = ImageUrl(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ImageUrl>(size)
        }
    }
}

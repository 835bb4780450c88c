/*
 * Wraps a relative image URL string and parcels it as a single string.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Relative Bild-URL.
 */
@JvmInline
value class RelativeImageUrl(
    val value: String,
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RelativeImageUrl> =
            object : Parcelable.Creator<RelativeImageUrl> {
                // Reads the one string that writeToParcel wrote. The !! throws a
                // NullPointerException if the parcel holds null there, which writeToParcel never
                // writes because value is non-null.
                override fun createFromParcel(source: Parcel): RelativeImageUrl = RelativeImageUrl(source.readString()!!)
                override fun newArray(size: Int): Array<RelativeImageUrl?> = arrayOfNulls(size)
            }
    }
}

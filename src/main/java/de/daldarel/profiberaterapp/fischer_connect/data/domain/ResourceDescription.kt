/*
 * Wraps an Int in a Parcelable value class that writes and reads exactly one int.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class ResourceDescription(val value: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResourceDescription> =
            object : Parcelable.Creator<ResourceDescription> {
                // Reads back the one int. Unlike the string wrappers there is no null case, so any
                // int, including 0 or a negative value, round-trips unchanged.
                override fun createFromParcel(source: Parcel): ResourceDescription = ResourceDescription(source.readInt())
                override fun newArray(size: Int): Array<ResourceDescription?> = arrayOfNulls(size)
            }
    }
}

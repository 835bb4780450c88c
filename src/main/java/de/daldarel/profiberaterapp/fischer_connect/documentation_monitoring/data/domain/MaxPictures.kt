/*
 * Wraps an Int in an inline value class that travels through an Android Parcel as a single int.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class MaxPictures(val value: Int) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    /**
     * Android looks up the companion by the name CREATOR when it rebuilds the value from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<MaxPictures> {
        override fun createFromParcel(source: Parcel): MaxPictures {
            return MaxPictures(source.readInt())
        }

        override fun newArray(size: Int): Array<MaxPictures?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a Float in a Parcelable inline value class, written as one float and read back with
 * readFloat from the same position.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class LoadThreshold(
    val value: Float
): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.run { writeFloat(value) }

    companion object CREATOR: Parcelable.Creator<LoadThreshold> {
        override fun createFromParcel(parcel: Parcel): LoadThreshold {
            return LoadThreshold(parcel.readFloat())
        }

        /**
         * Gives the framework an all-null array of the requested size to fill.
         */
        override fun newArray(size: Int): Array<LoadThreshold?> {
            return arrayOfNulls(size)
        }
    }
}

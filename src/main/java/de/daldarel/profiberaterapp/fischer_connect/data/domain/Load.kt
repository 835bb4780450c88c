/*
 * Wraps a Float as a Parcelable inline value class. The companion named CREATOR supplies the
 * static factory Android needs to rebuild it from one float.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class Load(
    val value: Float
): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.run { writeFloat(value) }

    companion object CREATOR: Parcelable.Creator<Load> {
        override fun createFromParcel(parcel: Parcel): Load {
            return Load(parcel.readFloat())
        }

        override fun newArray(size: Int): Array<Load?> {
            return arrayOfNulls(size)
        }
    }
}

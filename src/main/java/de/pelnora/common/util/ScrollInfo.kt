/*
 * Parcelable holder of three list-scroll numbers, written and read back as ints.
 */
package de.pelnora.common.util

import android.os.Parcel
import android.os.Parcelable

class ScrollInfo(val visibleItemCount: Int, val totalItemCount: Int, val firstVisibleItemPosition: Int) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(visibleItemCount)
        out.writeInt(totalItemCount)
        out.writeInt(firstVisibleItemPosition)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScrollInfo> {
            // Kotlin evaluates arguments left to right, so these reads follow the write order in
            // writeToParcel; reordering either side swaps the fields.
            override fun createFromParcel(`in`: Parcel) = ScrollInfo(`in`.readInt(), `in`.readInt(), `in`.readInt())

            override fun newArray(size: Int) = arrayOfNulls<ScrollInfo?>(size)
        }
    }

}

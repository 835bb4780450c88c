/*
 * Parcelable data class of current and previous scroll offsets, stored as four ints so it can
 * travel in a Parcel, for example as the scrollState of a ScrollableState.
 */
package de.pelnora.common.util

import android.os.Parcel
import android.os.Parcelable

data class ScrollState(val scrollX: Int, val scrollY: Int, val oldScrollX: Int, val oldScrollY: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(scrollX)
        out.writeInt(scrollY)
        out.writeInt(oldScrollX)
        out.writeInt(oldScrollY)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScrollState> {
            // Reads must stay in the same order that writeToParcel wrote the values.
            override fun createFromParcel(`in`: Parcel) = ScrollState(`in`.readInt(), `in`.readInt(), `in`.readInt(), `in`.readInt())

            override fun newArray(size: Int) = arrayOfNulls<ScrollState?>(size)
        }
    }
}

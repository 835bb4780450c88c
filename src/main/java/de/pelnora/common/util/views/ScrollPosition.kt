/*
 * Immutable list scroll state, an item position plus a pixel offset, parceled as two ints; DEFAULT
 * marks the top.
 */
package de.pelnora.common.util.views

import android.os.Parcel
import android.os.Parcelable

data class ScrollPosition(val position: Int, val offsetPx: Int): Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        parcel.writeInt(offsetPx)
    }

    companion object{
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScrollPosition>{
            // Arguments are read left to right, matching the write order of position and then
            // offsetPx.
            override fun createFromParcel(parcel: Parcel) = ScrollPosition(parcel.readInt(), parcel.readInt())
            override fun newArray(size: Int) = Array<ScrollPosition?>(size, {null})
        }

        val DEFAULT = ScrollPosition(0, 0)
    }
}

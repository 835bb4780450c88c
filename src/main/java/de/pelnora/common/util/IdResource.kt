/*
 * Wraps an Int identifier as a Parcelable so it can travel in a Bundle, writing and reading only
 * that one Int.
 */
package de.pelnora.common.util

import android.os.Parcel
import android.os.Parcelable

data class IdResource(val value: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(value)
    }

    /**
     * Reads back the single Int that writeToParcel wrote, so the two must stay in step.
     */
    companion object CREATOR : Parcelable.Creator<IdResource> {
        override fun createFromParcel(parcel: Parcel): IdResource {
            return IdResource(parcel.readInt())
        }

        override fun newArray(size: Int): Array<IdResource?> {
            return arrayOfNulls(size)
        }
    }
}

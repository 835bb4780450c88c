/*
 * Wraps an int colour value so it can be parcelled. The int is the only field written and read
 * back, so writeToParcel and createFromParcel must stay in step.
 */
package de.pelnora.common.util

import android.os.Parcel
import android.os.Parcelable

data class ColorResource(val value: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    /**
     * For Parcelable
     */
    @Suppress("unused")
    companion object CREATOR : Parcelable.Creator<ColorResource> {
        override fun createFromParcel(parcel: Parcel): ColorResource {
            return ColorResource(parcel.readInt())
        }

        override fun newArray(size: Int): Array<ColorResource?> {
            return arrayOfNulls(size)
        }
    }
}

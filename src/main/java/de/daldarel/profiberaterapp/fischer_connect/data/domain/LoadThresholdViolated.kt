/*
 * Wraps a Boolean as a Parcelable inline value class, encoded in the parcel as an int.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class LoadThresholdViolated(
    val value: Boolean
): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.run { writeInt(if (value) 1 else 0) }

    companion object CREATOR: Parcelable.Creator<LoadThresholdViolated> {
        override fun createFromParcel(parcel: Parcel): LoadThresholdViolated {
            // Any nonzero int reads as true, so writing 1 and reading it back gives true, while 0
            // gives false.
            return LoadThresholdViolated(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<LoadThresholdViolated?> {
            return arrayOfNulls(size)
        }
    }
}

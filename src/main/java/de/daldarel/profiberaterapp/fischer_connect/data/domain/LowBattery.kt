/*
 * Wraps a Boolean as a Parcelable inline value class.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class LowBattery(
    val value: Boolean
): Parcelable {
    override fun describeContents() = 0
    /**
     * Written as 1 for true and 0 for false. createFromParcel treats every nonzero int as true.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run { writeInt(if (value) 1 else 0) }

    companion object CREATOR: Parcelable.Creator<LowBattery> {
        override fun createFromParcel(parcel: Parcel): LowBattery {
            return LowBattery(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<LowBattery?> = arrayOfNulls(size)
    }
}

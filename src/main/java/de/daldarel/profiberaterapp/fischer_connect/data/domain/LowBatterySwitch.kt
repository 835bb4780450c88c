/*
 * Parcels the switch state as an int, since the boolean is encoded here as 1 for true and 0 for
 * false.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class LowBatterySwitch(val value: Boolean) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (value) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<LowBatterySwitch> {
        /**
         * Any nonzero int reads back as true, so only 0 restores false.
         */
        override fun createFromParcel(parcel: Parcel) =
            LowBatterySwitch(parcel.readInt() != 0)

        override fun newArray(size: Int) =
            arrayOfNulls<LowBatterySwitch>(size)
    }
}

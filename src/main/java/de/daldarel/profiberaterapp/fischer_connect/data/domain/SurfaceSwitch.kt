/*
 * Wraps a Boolean for Android Parcels, encoding it as the int 1 for true and 0 for false.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class SurfaceSwitch(val value: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (value) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SurfaceSwitch> {
        /**
         * Every nonzero int reads as true, so writeToParcel and this method must keep the same int
         * encoding.
         */
        override fun createFromParcel(parcel: Parcel): SurfaceSwitch = SurfaceSwitch(parcel.readInt() != 0)

        override fun newArray(size: Int): Array<SurfaceSwitch?> = arrayOfNulls(size)
    }
}

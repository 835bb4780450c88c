/*
 * Wraps one Int so it can be passed in a Parcel, stored and read back as a single int.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.common

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class IotBoxes(val value: Int) : Parcelable {
    companion object CREATOR : Parcelable.Creator<IotBoxes> {
        override fun createFromParcel(parcel: Parcel) =
            IotBoxes(parcel.readInt())

        override fun newArray(size: Int): Array<IotBoxes?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Must stay in step with createFromParcel above: one int out, one int in.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
    }

    override fun describeContents(): Int = 0


}

/*
 * Holds one Int in a Parcelable inline wrapper: writeToParcel stores the int, and CREATOR rebuilds
 * the wrapper from the next int in the Parcel.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.common

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class DigitalWashers(val value: Int) : Parcelable {
    companion object CREATOR : Parcelable.Creator<DigitalWashers> {
        override fun createFromParcel(parcel: Parcel) =
            DigitalWashers(parcel.readInt())

        /**
         * Arrays start with every slot null.
         */
        override fun newArray(size: Int): Array<DigitalWashers?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
    }

    override fun describeContents(): Int = 0
}

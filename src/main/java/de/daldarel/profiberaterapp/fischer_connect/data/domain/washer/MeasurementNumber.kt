/*
 * Carries a measurement number as a single int in a Parcel, written and read back with no other
 * data.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class MeasurementNumber(val value: Int) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MeasurementNumber> = MeasurementNumberCreator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
    }

    override fun describeContents(): Int = 0

    class MeasurementNumberCreator : Parcelable.Creator<MeasurementNumber> {
        override fun createFromParcel(parcel: Parcel): MeasurementNumber {
            // Reads exactly the one int that writeToParcel wrote, so a number of 7 round-trips as
            // 7.
            return MeasurementNumber(parcel.readInt())
        }

        override fun newArray(size: Int): Array<MeasurementNumber?> {
            return arrayOfNulls(size)
        }
    }
}

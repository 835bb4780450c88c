/*
 * Wraps a percent value so it can travel through an Android Parcel; writing delegates entirely to
 * the wrapped value, and the creator reads it back with that value's own creator, so the parcel
 * holds no extra wrapper data.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import kotlinx.parcelize.parcelableCreator

@JvmInline
value class LastMeasurementPercent(val value: UnitValue.Percent) : Parcelable {
    companion object {
        /**
         * Android looks up a static field named CREATOR; JvmField exposes this one as that field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LastMeasurementPercent> = LastMeasurementPercentCreator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        value.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    class LastMeasurementPercentCreator : Parcelable.Creator<LastMeasurementPercent> {
        override fun createFromParcel(parcel: Parcel): LastMeasurementPercent {
            return LastMeasurementPercent(parcelableCreator<UnitValue.Percent>().createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<LastMeasurementPercent?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Wraps a java.util.Date as Parcelable, storing it with writeSerializable and restoring it with
 * readSerializable.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

@JvmInline
value class LastMeasurementAt(val value: Date) : Parcelable {
    companion object CREATOR : Parcelable.Creator<LastMeasurementAt> {
        /**
         * Casts the deserialized object to Date, which throws if the Parcel held null or another
         * type at this position.
         */
        override fun createFromParcel(parcel: Parcel) =
            LastMeasurementAt(parcel.readSerializable() as Date)

        override fun newArray(size: Int): Array<LastMeasurementAt?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(value)
    }

    override fun describeContents(): Int = 0
}

/*
 * Carries a single Int as a Parcelable value class, so it crosses a Parcel as one int with no
 * extra fields.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.common

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class FirestopLabels(val value: Int) : Parcelable {
    companion object CREATOR : Parcelable.Creator<FirestopLabels> {
        /**
         * Reads exactly one int, matching the one int written below.
         */
        override fun createFromParcel(parcel: Parcel) =
            FirestopLabels(parcel.readInt())

        override fun newArray(size: Int): Array<FirestopLabels?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
    }

    override fun describeContents(): Int = 0
}

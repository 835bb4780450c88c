/*
 * Wraps a String and moves it through a Parcel with writeString and readString.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class CreatedBy(val value: String) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CreatedBy> {
        /**
         * The cast throws if readString returns null, but writeToParcel always writes the non-null
         * value, so a matching write avoids that.
         */
        override fun createFromParcel(parcel: Parcel) =
            CreatedBy(parcel.readString() as String)

        override fun newArray(size: Int): Array<CreatedBy?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    override fun describeContents(): Int = 0
}

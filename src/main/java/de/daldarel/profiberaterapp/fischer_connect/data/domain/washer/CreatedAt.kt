/*
 * Wraps a java.util.Date and makes it Parcelable by writing the Date as a Serializable object,
 * which CREATOR reads back and casts.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

@JvmInline
value class CreatedAt(val value: Date) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CreatedAt> {
        /**
         * The cast throws if the Parcel holds null or something other than a Date at this
         * position.
         */
        override fun createFromParcel(parcel: Parcel) =
            CreatedAt(parcel.readSerializable() as Date)

        override fun newArray(size: Int): Array<CreatedAt?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(value)
    }

    override fun describeContents(): Int = 0


}

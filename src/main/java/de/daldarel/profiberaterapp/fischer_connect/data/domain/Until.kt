/*
 * Wraps a Date as an inline value class and makes it Parcelable by hand. The Date is written with
 * writeSerializable and read back with readSerializable cast to Date, so both sides must use the
 * same format.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

@JvmInline
value class Until(
    val value: Date
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Until> =
            object : Parcelable.Creator<Until> {
                override fun createFromParcel(parcel: Parcel): Until {
                    // The cast throws if the value read from the parcel is null or not a Date.
                    return Until(parcel.readSerializable() as Date)
                }

                override fun newArray(size: Int): Array<Until?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(value)
    }

}

/*
 * Wraps a Boolean flag for Android Parcels, written as the int 1 or 0.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class Success(val value: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (value) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Success> {
        /**
         * Any nonzero int reads back as true, so 1 and 0 come back unchanged.
         */
        override fun createFromParcel(parcel: Parcel): Success = Success(parcel.readInt() != 0)

        override fun newArray(size: Int): Array<Success?> = arrayOfNulls(size)
    }
}

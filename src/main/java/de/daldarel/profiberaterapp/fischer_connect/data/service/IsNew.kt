/*
 * Wraps a Boolean so it can travel in a Parcel, written as the int 1 or 0; reading treats any
 * nonzero int as true.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.service

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class IsNew(val value: Boolean): Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (value) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<IsNew> {
        override fun createFromParcel(parcel: Parcel): IsNew = IsNew(parcel.readInt() != 0)
        override fun newArray(size: Int): Array<IsNew?> = arrayOfNulls(size)
    }
}

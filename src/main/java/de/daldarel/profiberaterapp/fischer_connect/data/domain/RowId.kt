/*
 * Wraps a row identifier string so Android can pass it through a Parcel as a single string.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class RowId(val value: String) : Parcelable {
    companion object CREATOR : Parcelable.Creator<RowId> {
        /**
         * Throws on a null string; writeToParcel only ever writes the non-null value.
         */
        override fun createFromParcel(parcel: Parcel) =
            RowId(parcel.readString()!!)

        override fun newArray(size: Int): Array<RowId?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }
}

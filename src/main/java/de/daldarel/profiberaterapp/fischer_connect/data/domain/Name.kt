/*
 * Wraps a name string as an inline value class and parcels it as a single string; toTitle and
 * toParentName wrap the same text in other types.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class Name(val value: String) : Parcelable {
    fun toTitle() = Title(value)
    fun toParentName() = ParentName(value)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<Name> {
        /**
         * The !! throws if a null string is read, which cannot happen here because the value is
         * never null.
         */
        override fun createFromParcel(parcel: Parcel) = Name(parcel.readString()!!)

        override fun newArray(size: Int): Array<Name?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Moves label text through a Parcel as one string entry; nothing is trimmed or checked on the way.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Label text of a property or parameter.
 */
@JvmInline
value class Label(val value: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Label> = object : Parcelable.Creator<Label> {
            // A null string read here makes !! throw NullPointerException, so an unparcelled Label
            // is not built around null.
            override fun createFromParcel(parcel: Parcel) = Label(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Label>(size)
        }
    }
}

/*
 * Sends the shown flag through a Parcel as an int, 1 for shown and 0 for hidden.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Whether a protocol item is shown.
 */
@JvmInline
value class Visible(val value: Boolean) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(if (value) 1 else 0)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Visible> = object : Parcelable.Creator<Visible> {
            // Any nonzero int reads as true, so only 0 restores a hidden item.
            override fun createFromParcel(parcel: Parcel) = Visible(parcel.readInt() != 0)
            override fun newArray(size: Int) = arrayOfNulls<Visible>(size)
        }
    }
}

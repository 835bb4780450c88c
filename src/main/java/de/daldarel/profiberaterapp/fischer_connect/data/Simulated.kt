/*
 * Wraps a Boolean flag so it can pass through an Android Parcel, where it is stored as an int
 * written as 1 or 0.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel

@JvmInline
value class Simulated(val value: Boolean) : android.os.Parcelable {
    /**
     * Any nonzero int reads back as true, not only 1.
     */
    constructor(parcel: Parcel) : this(parcel.readInt() != 0)

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (value) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : android.os.Parcelable.Creator<Simulated> {
        override fun createFromParcel(parcel: Parcel) = Simulated(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Simulated>(size)
    }
}

/*
 * Wraps a String so it can travel through an Android Parcel as a single string entry, which the
 * CREATOR reads back.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class Surface(val value: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<Surface> {
        /**
         * The !! throws if the parcel holds a null string at this position.
         */
        override fun createFromParcel(parcel: Parcel): Surface = Surface(parcel.readString()!!)

        override fun newArray(size: Int): Array<Surface?> = arrayOfNulls(size)
    }
}

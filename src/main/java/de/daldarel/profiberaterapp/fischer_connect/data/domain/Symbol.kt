/*
 * Wraps a String for Android Parcels; it is written as one string and rebuilt by the companion
 * CREATOR.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class Symbol (val value: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<Symbol> {
        /**
         * The !! throws a NullPointerException when the parcel yields null, because value is
         * non-null.
         */
        override fun createFromParcel(parcel: Parcel): Symbol = Symbol(parcel.readString()!!)

        override fun newArray(size: Int): Array<Symbol?> = arrayOfNulls(size)
    }
}

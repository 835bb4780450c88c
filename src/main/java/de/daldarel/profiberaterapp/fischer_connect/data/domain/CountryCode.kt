/*
 * Wraps a country code string as an inline value class and writes it to a Parcel as a single
 * string. On reading, CREATOR requires a non-null string at that position and throws otherwise.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class CountryCode(val value: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CountryCode> = object : Parcelable.Creator<CountryCode> {
            override fun createFromParcel(parcel: Parcel) = CountryCode(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<CountryCode>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }
}

/*
 * Keeps a brand string apart from other plain strings and moves it across a Parcel as exactly one
 * string, written by writeToParcel and read back by CREATOR.
 */
package de.daldarel.graphql.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class Brand(val value: String) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Brand> = object : Parcelable.Creator<Brand> {
            override fun createFromParcel(parcel: Parcel): Brand {
                return Brand(parcel.readString()!!)
            }

            // Android calls this to size typed arrays, so each slot starts as null until it is
            // filled.
            override fun newArray(size: Int): Array<Brand?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }
}

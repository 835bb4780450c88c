/*
 * Types a category name as a single wrapped string and carries it through a Parcel by writing that
 * string and reading it back in CREATOR.
 */
package de.daldarel.graphql.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class CategoryName(val value: String) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryName> = object : Parcelable.Creator<CategoryName> {
            override fun createFromParcel(parcel: Parcel): CategoryName {
                // This read has to match the single writeString in writeToParcel, or later fields
                // in the same parcel would be read out of place.
                return CategoryName(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CategoryName?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }
}

/*
 * Wraps a category identifier string so that it cannot be swapped with other string types, and
 * parcels it by hand as one string in each direction.
 */
package de.daldarel.graphql.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class CategoryId(val value: String) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryId> = object : Parcelable.Creator<CategoryId> {
            override fun createFromParcel(parcel: Parcel): CategoryId {
                return CategoryId(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CategoryId?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The flags are ignored; because only one string is written, the creator must read exactly one
     * string to keep the parcel aligned.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }
}

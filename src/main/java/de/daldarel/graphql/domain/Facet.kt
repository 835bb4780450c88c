/*
 * Holds a facet as a typed string, and its hand-written Parcelable code moves only that value: one
 * writeString out and one readString back in.
 */
package de.daldarel.graphql.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class Facet(val value: String) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Facet> = object : Parcelable.Creator<Facet> {
            override fun createFromParcel(parcel: Parcel): Facet {
                // The !! turns a null string read from the parcel into a NullPointerException
                // rather than a Facet.
                return Facet(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Facet?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }
}

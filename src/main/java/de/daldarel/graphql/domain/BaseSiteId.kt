/*
 * Gives a base-site identifier string its own type and makes it Parcelable by writing and reading
 * a single string. Put into a Parcel or used through the Parcelable interface, the inline class is
 * boxed.
 */
package de.daldarel.graphql.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class BaseSiteId(val value: String) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseSiteId> = object : Parcelable.Creator<BaseSiteId> {
            override fun createFromParcel(parcel: Parcel): BaseSiteId {
                return BaseSiteId(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<BaseSiteId?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returning zero reports that the parcel content holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }
}

/*
 * Wraps one String as its own attribute-name type and writes it through a Parcel by hand:
 * writeToParcel stores just that string, and CREATOR reads it back as the only field.
 */
package de.daldarel.graphql.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class AttributeName(val value: String) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttributeName> = object : Parcelable.Creator<AttributeName> {
            override fun createFromParcel(parcel: Parcel): AttributeName {
                // Parcel.readString() returns null for a null entry, so the !! throws here instead
                // of building a name with no text.
                return AttributeName(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<AttributeName?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }
}

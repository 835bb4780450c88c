/*
 * Marks a catalog locale string as its own type; parcelling writes the one string, and CREATOR
 * rebuilds the locale from the next string in the same Parcel.
 */
package de.daldarel.graphql.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class CatalogLocale(val value: String) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatalogLocale> = object : Parcelable.Creator<CatalogLocale> {
            override fun createFromParcel(parcel: Parcel): CatalogLocale {
                // A null string in the parcel makes the !! throw NullPointerException, so a null
                // locale is never created.
                return CatalogLocale(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CatalogLocale?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }
}

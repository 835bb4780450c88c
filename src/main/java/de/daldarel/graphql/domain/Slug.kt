/*
 * Wraps a slug String in an inline value class and parcels it as one string, so the catalog and
 * variant models can carry it.
 */
package de.daldarel.graphql.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class Slug(val value: String): Parcelable {
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Slug> = object : Parcelable.Creator<Slug> {
            // The !! relies on writeToParcel having written the non-null value; a null read at
            // this position throws NullPointerException.
            override fun createFromParcel(parcel: Parcel) = Slug(parcel.readString()!!)
            
            override fun newArray(size: Int): Array<Slug?> = arrayOfNulls(size)
        }
    }
    
}

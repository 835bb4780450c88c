/*
 * Wraps a query String in an inline value class and parcels it as one string, so
 * SearchFactFinderNg can hold it inside a @Parcelize model.
 */
package de.daldarel.graphql.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class Query(val value: String): Parcelable {
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Query> = object : Parcelable.Creator<Query> {
            // The !! expects the non-null string that writeToParcel wrote; if a null is read at
            // this position, it throws NullPointerException.
            override fun createFromParcel(parcel: Parcel) = Query(parcel.readString()!!)
            
            override fun newArray(size: Int): Array<Query?> = arrayOfNulls(size)
        }
    }
    
}

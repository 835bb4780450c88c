/*
 * Wraps a String in an inline value class and parcels it as a single string, so it can sit in
 * @Parcelize models.
 */
package de.daldarel.graphql.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class Text(val value: String): Parcelable {
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Text> = object : Parcelable.Creator<Text> {
            // Reads the one string that writeToParcel wrote; if a null is read at this position,
            // the !! throws NullPointerException.
            override fun createFromParcel(parcel: Parcel) = Text(parcel.readString()!!)
            
            override fun newArray(size: Int): Array<Text?> = arrayOfNulls(size)
        }
    }
    
}

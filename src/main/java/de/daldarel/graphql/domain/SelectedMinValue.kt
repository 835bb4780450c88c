/*
 * Keeps a selected lower bound as a String rather than a number and parcels it as one string, with
 * no parsing or range check.
 */
package de.daldarel.graphql.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class SelectedMinValue(val value: String): Parcelable {
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectedMinValue> = object : Parcelable.Creator<SelectedMinValue> {
            // Reads the one string that writeToParcel stored; if a null is read at this position,
            // the !! throws NullPointerException.
            override fun createFromParcel(parcel: Parcel) = SelectedMinValue(parcel.readString()!!)
            
            override fun newArray(size: Int): Array<SelectedMinValue?> = arrayOfNulls(size)
        }
    }
    
}

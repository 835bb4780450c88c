/*
 * Wraps a savings figure as a String, not a number, and parcels it as one string, so
 * SavingsInformation can carry it through @Parcelize.
 */
package de.daldarel.graphql.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class SavingsInPercent(val value: String): Parcelable {
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SavingsInPercent> = object : Parcelable.Creator<SavingsInPercent> {
            // Reads back the single string that writeToParcel stored; no parsing or range check is
            // done, and a null read fails on !!.
            override fun createFromParcel(parcel: Parcel) = SavingsInPercent(parcel.readString()!!)
            
            override fun newArray(size: Int): Array<SavingsInPercent?> = arrayOfNulls(size)
        }
    }
    
}

/*
 * Wraps a Boolean and parcels it as an int flag, writing true as 1 and false as 0, because Parcel
 * is given no boolean here.
 */
package de.daldarel.graphql.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class Selectable(val value: Boolean): Parcelable {
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (value) 1 else 0)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Selectable> = object : Parcelable.Creator<Selectable> {
            // Any nonzero int reads as true: 1 gives true, 0 gives false, and a stray 2 would also
            // give true.
            override fun createFromParcel(parcel: Parcel) = Selectable(parcel.readInt() != 0)
            
            override fun newArray(size: Int): Array<Selectable?> = arrayOfNulls(size)
        }
    }
    
}

/*
 * Wraps a Boolean and parcels it as one int, with 1 for true and 0 for false, mirroring Selected
 * and Selectable.
 */
package de.daldarel.graphql.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class SelectedBool(val value: Boolean): Parcelable {
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (value) 1 else 0)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectedBool> = object : Parcelable.Creator<SelectedBool> {
            // Decodes by testing for nonzero, so the 1 or 0 written above maps back, and any other
            // nonzero int would also read as true.
            override fun createFromParcel(parcel: Parcel) = SelectedBool(parcel.readInt() != 0)
            
            override fun newArray(size: Int): Array<SelectedBool?> = arrayOfNulls(size)
        }
    }
    
}

/*
 * Wraps a Boolean and stores it in a Parcel as one int, so the read side has to turn that int back
 * into true or false.
 */
package de.daldarel.graphql.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class Selected(val value: Boolean): Parcelable {
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (value) 1 else 0)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Selected> = object : Parcelable.Creator<Selected> {
            // The int is compared with zero, so the 1 written for true reads back as true and the
            // 0 for false reads back as false.
            override fun createFromParcel(parcel: Parcel) = Selected(parcel.readInt() != 0)
            
            override fun newArray(size: Int): Array<Selected?> = arrayOfNulls(size)
        }
    }
    
}

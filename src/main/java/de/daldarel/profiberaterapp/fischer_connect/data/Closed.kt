/*
 * Carries a boolean flag across a Parcel by encoding it as an int: 1 for true, 0 for false.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class Closed(val value: Boolean): Parcelable
{
    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Closed>
        {
            override fun createFromParcel(parcel: Parcel): Closed
            {
                // Any nonzero int decodes as true, not just the 1 that writeToParcel produces.
                return Closed(parcel.readInt() != 0)
            }

            // Entries start as null and are filled in by the caller.
            override fun newArray(size: Int): Array<Closed?>
            {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        out.writeInt(if(value) 1 else 0)
    }
}

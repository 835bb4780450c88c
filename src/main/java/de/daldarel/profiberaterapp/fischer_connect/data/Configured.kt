/*
 * Stores a boolean as a Parcelable wrapper, written as a single int so it survives a Parcel round
 * trip.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class Configured(val value: Boolean): Parcelable
{
    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Configured>
        {
            override fun createFromParcel(parcel: Parcel): Configured
            {
                // Decodes by comparing against zero, so the 1/0 encoding in writeToParcel maps
                // back exactly.
                return Configured(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Configured?>
            {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int
    {
        // Zero means the parcel holds no file descriptors.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        out.writeInt(if(value) 1 else 0)
    }
}

/*
 * Wraps a millisecond timestamp as a Parcelable, written and read as one long.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class CreatedAt(val value: Long): Parcelable
{
    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreatedAt>
        {
            override fun createFromParcel(parcel: Parcel): CreatedAt
            {
                return CreatedAt(parcel.readLong())
            }

            override fun newArray(size: Int): Array<CreatedAt?>
            {
                return arrayOfNulls(size)
            }
        }

        // This is evaluated once, when the companion object is first initialized. Every use
        // therefore shares that same instant rather than reading the clock again.
        val Default = CreatedAt(System.currentTimeMillis())
    }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        out.writeLong(value)
    }
}

/*
 * Wraps a long value as a Parcelable, sent as one long. Unlike CreatedAt, it has no Default
 * instance.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class DesiredAt(val value: Long): Parcelable
{
    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DesiredAt>
        {
            override fun createFromParcel(parcel: Parcel): DesiredAt
            {
                // Must read a long to match writeLong, or any later fields in the same parcel are
                // read from the wrong position.
                return DesiredAt(parcel.readLong())
            }

            override fun newArray(size: Int): Array<DesiredAt?>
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
        out.writeLong(value)
    }
}

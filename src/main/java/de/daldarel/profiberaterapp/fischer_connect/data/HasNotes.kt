/*
 * Carries whether notes exist as a boolean, encoded in a Parcel as the int 1 or 0.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class HasNotes(val value: Boolean): Parcelable
{
    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HasNotes>
        {
            override fun createFromParcel(parcel: Parcel): HasNotes
            {
                // Nonzero decodes as true, so any nonzero int written at this position reads back
                // as true.
                return HasNotes(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<HasNotes?>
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
        // Must stay a single int write to match the one readInt in createFromParcel.
        out.writeInt(if(value) 1 else 0)
    }
}

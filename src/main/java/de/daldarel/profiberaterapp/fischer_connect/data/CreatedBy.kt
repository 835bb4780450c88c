/*
 * Wraps a creator name string and moves it through a Parcel with writeString and readString.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class CreatedBy(val value: String): Parcelable
{
    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreatedBy>
        {
            override fun createFromParcel(parcel: Parcel): CreatedBy
            {
                // The non-null assertion throws NullPointerException if the parcel yields null
                // here, for example when reads and writes fall out of step.
                return CreatedBy(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CreatedBy?>
            {
                return arrayOfNulls(size)
            }
        }

        val Default = CreatedBy("User")
    }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        out.writeString(value)
    }
}

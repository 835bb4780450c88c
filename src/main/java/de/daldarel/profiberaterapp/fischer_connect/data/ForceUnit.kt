/*
 * Wraps a force unit label string. writeToParcel and createFromParcel form a one-string round
 * trip, with no check on the text itself.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class ForceUnit(val value: String): Parcelable
{
    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ForceUnit>
        {
            override fun createFromParcel(parcel: Parcel): ForceUnit
            {
                // Fails with NullPointerException when the parcel holds a null string here.
                return ForceUnit(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ForceUnit?>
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
        out.writeString(value)
    }
}

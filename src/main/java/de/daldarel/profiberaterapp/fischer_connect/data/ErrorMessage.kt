/*
 * Carries an error text through a Parcel as one string.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class ErrorMessage(val value: String): Parcelable
{
    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ErrorMessage>
        {
            override fun createFromParcel(parcel: Parcel): ErrorMessage
            {
                // Throws NullPointerException if the parcel holds null at this position.
                // writeToParcel writes the non-null value, so a matching write yields a string.
                return ErrorMessage(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ErrorMessage?>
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
        // This must stay the only write, since createFromParcel reads exactly one string back.
        out.writeString(value)
    }
}

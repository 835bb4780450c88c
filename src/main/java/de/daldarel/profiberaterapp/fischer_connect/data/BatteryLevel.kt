/*
 * Wraps an integer battery level so it can travel through an Android Parcel as exactly one int. No
 * range is enforced on the value.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class BatteryLevel(val value: Int): Parcelable
{
    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BatteryLevel>
        {
            override fun createFromParcel(parcel: Parcel): BatteryLevel
            {
                // Reads the single int that writeToParcel wrote, so both sides must keep the same
                // order and type.
                return BatteryLevel(parcel.readInt())
            }

            override fun newArray(size: Int): Array<BatteryLevel?>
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
        out.writeInt(value)
    }
}

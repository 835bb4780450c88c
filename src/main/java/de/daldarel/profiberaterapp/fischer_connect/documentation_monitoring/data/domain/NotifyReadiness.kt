/*
 * Wraps a Boolean in an inline value class that an Android Parcel carries as an int flag.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class NotifyReadiness(val value: Boolean) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag is written as 1 for true and 0 for false.
        out.writeInt(if (value) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<NotifyReadiness> {
        override fun createFromParcel(source: Parcel): NotifyReadiness {
            // Any non-zero int reads as true, so 1 and also 2 give true, and only 0 gives false.
            return NotifyReadiness(source.readInt() != 0)
        }

        override fun newArray(size: Int): Array<NotifyReadiness?> {
            return arrayOfNulls(size)
        }
    }
}

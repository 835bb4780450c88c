/*
 * Wraps a Long in an inline value class that an Android Parcel carries as one 64-bit long.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class NotNewerThen(val value: Long) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(value)
    }

    companion object CREATOR : Parcelable.Creator<NotNewerThen> {
        override fun createFromParcel(source: Parcel): NotNewerThen {
            // readLong matches the writeLong above, and a read of a different width would misalign
            // every field that follows in the same parcel.
            return NotNewerThen(source.readLong())
        }

        override fun newArray(size: Int): Array<NotNewerThen?> {
            return arrayOfNulls(size)
        }
    }
}

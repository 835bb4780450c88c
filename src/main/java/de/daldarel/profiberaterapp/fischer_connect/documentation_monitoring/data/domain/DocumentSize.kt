/*
 * Wraps a Long size as a Parcelable that writes exactly one long.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class DocumentSize(val value: Long) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(value)
    }

    companion object CREATOR : Parcelable.Creator<DocumentSize> {
        override fun createFromParcel(parcel: Parcel) =
            DocumentSize(parcel.readLong())

        override fun newArray(size: Int) = arrayOfNulls<DocumentSize>(size)
    }
}

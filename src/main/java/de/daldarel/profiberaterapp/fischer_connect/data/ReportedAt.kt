/*
 * Wraps a Long report value and parcels it as one long, which CREATOR reads back in the same
 * order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class ReportedAt(val value: Long) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes and reads must stay paired: one long written here, one long read in
        // createFromParcel.
        out.writeLong(value)
    }

    companion object CREATOR : Parcelable.Creator<ReportedAt> {
        override fun createFromParcel(parcel: Parcel) =
            ReportedAt(parcel.readLong())

        override fun newArray(size: Int) =
            arrayOfNulls<ReportedAt>(size)
    }
}

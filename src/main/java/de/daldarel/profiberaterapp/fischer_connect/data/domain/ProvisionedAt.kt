/*
 * Wraps a Long as an inline Parcelable that is parcelled as one Long, with a Default taken from
 * the system clock.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class ProvisionedAt(val value: Long) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeLong(value)

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ProvisionedAt> = object : Parcelable.Creator<ProvisionedAt> {
            override fun createFromParcel(parcel: Parcel) = ProvisionedAt(parcel.readLong())
            override fun newArray(size: Int) = arrayOfNulls<ProvisionedAt>(size)
        }

        // This is evaluated once when the companion initializes, so every later use of Default
        // returns that same instant rather than the current time.
        val Default: ProvisionedAt = ProvisionedAt(System.currentTimeMillis())
    }
}

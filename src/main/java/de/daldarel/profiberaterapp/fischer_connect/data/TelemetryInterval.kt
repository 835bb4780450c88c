/*
 * Wraps a String so it can pass through an Android Parcel as one string entry, rebuilt by the
 * CREATOR companion.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.os.Parcel

@JvmInline
value class TelemetryInterval(val value: String) : android.os.Parcelable {
    /**
     * A null string in the parcel throws here rather than producing a wrapper.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    override fun describeContents() = 0

    companion object CREATOR : android.os.Parcelable.Creator<TelemetryInterval> {
        override fun createFromParcel(parcel: Parcel) = TelemetryInterval(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TelemetryInterval>(size)
    }
}

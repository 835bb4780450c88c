/*
 * Wraps a String id for Android Parcels, with an UNDEFINED constant and a creator object exposed
 * as a static field through @JvmField.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class TelemetryId(val value: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    companion object {
        /**
         * Value classes compare by their wrapped string, so any TelemetryId built from "-1" equals
         * UNDEFINED.
         */
        val UNDEFINED = TelemetryId("-1")

        @JvmField
        val CREATOR: Parcelable.Creator<TelemetryId> = object : Parcelable.Creator<TelemetryId> {
            override fun createFromParcel(parcel: Parcel): TelemetryId = TelemetryId(parcel.readString()!!)

            override fun newArray(size: Int): Array<TelemetryId?> = arrayOfNulls(size)
        }
    }
}

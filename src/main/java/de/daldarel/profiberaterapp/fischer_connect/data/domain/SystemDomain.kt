/*
 * Wraps a Boolean for Android Parcels; the companion object is named CREATOR, so Kotlin emits a
 * static CREATOR field on the class for the platform to find.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class SystemDomain(val value: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The value is stored as an int, so readers must use readInt, as createFromParcel does.
        parcel.writeInt(if (value) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SystemDomain> {
        override fun createFromParcel(parcel: Parcel): SystemDomain = SystemDomain(parcel.readInt() != 0)

        override fun newArray(size: Int): Array<SystemDomain?> = arrayOfNulls(size)
    }
}

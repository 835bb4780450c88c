/*
 * Wraps a string in a Parcelable value class whose parcel form is exactly one string.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class Reported(val value: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Reported> =
            object : Parcelable.Creator<Reported> {
                // Must mirror the single writeString in writeToParcel. If a null string is read
                // here, !! throws a NullPointerException.
                override fun createFromParcel(source: Parcel): Reported = Reported(source.readString()!!)
                override fun newArray(size: Int): Array<Reported?> = arrayOfNulls(size)
            }
    }
}

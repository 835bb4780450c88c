/*
 * Wraps a String in an inline value class that an Android Parcel carries as one string.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class Name(val value: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<Name> {
        /**
         * The !! throws if the parcel holds null at this position, but writeToParcel only ever
         * writes the non-null value.
         */
        override fun createFromParcel(source: Parcel): Name = Name(source.readString()!!)
        override fun newArray(size: Int): Array<Name?> = arrayOfNulls(size)
    }
}

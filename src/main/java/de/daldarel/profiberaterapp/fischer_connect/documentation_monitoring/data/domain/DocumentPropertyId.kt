/*
 * Wraps a property id string as a Parcelable that writes one string, so DocumentProperty can reuse
 * it as its first field.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class DocumentPropertyId(val value: String) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<DocumentPropertyId> {
        override fun createFromParcel(parcel: Parcel) =
            DocumentPropertyId(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<DocumentPropertyId>(size)
    }
}

/*
 * Wraps a property value string as a Parcelable that writes one string, so DocumentProperty can
 * reuse it as its second field.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class DocumentPropertyValue(val value: String) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<DocumentPropertyValue> {
        override fun createFromParcel(parcel: Parcel) =
            DocumentPropertyValue(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<DocumentPropertyValue>(size)
    }
}

/*
 * Pairs a property id with its value and parcels them as two consecutive strings by reusing each
 * wrapper's own write and read.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

data class DocumentProperty(val id: DocumentPropertyId, val value: DocumentPropertyValue) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The id must be written before the value because createFromParcel reads in that order;
        // swapping one side alone would exchange id and value.
        id.writeToParcel(out, flags)
        value.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<DocumentProperty> {
        override fun createFromParcel(parcel: Parcel): DocumentProperty = DocumentProperty(
                DocumentPropertyId.CREATOR.createFromParcel(parcel),
                DocumentPropertyValue.CREATOR.createFromParcel(parcel)
        )

        /**
         * Builds a property from raw strings, e.g. create("a", "b") yields id "a" and value "b".
         */
        fun create(id: String, value: String) = DocumentProperty(
                DocumentPropertyId(id),
                DocumentPropertyValue(value)
        )

        override fun newArray(size: Int) = arrayOfNulls<DocumentProperty>(size)
    }
}

/*
 * Carries a list of Property values through a Parcel. It writes the count first and then lets each
 * Property write itself. The reader calls Property.CREATOR exactly count times, so both sides
 * depend on the same Property layout.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

data class CreateObject(
    val properties: List<Property>
    ) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateObject> = object : Parcelable.Creator<CreateObject> {
            override fun createFromParcel(parcel: Parcel): CreateObject {
                val properties = mutableListOf<Property>()
                // A count of 0 produces an empty list.
                repeat(parcel.readInt()) {
                    properties.add(Property.CREATOR.createFromParcel(parcel))
                }

                return CreateObject(properties)
            }

            override fun newArray(size: Int) = arrayOfNulls<CreateObject>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(properties.size)
        properties.forEach { it.writeToParcel(parcel, flags) }
    }
}

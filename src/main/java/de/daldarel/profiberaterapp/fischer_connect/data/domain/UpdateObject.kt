/*
 * Carries a list of Property entries through a Parcel. It is written as an int count followed by
 * each property's own parcel form. It is read back by taking that count and calling
 * Property.CREATOR once per entry, in the same order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

data class UpdateObject(
    val properties: List<Property>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count must be written first, because createFromParcel reads it to know how many
        // Property records to pull. For two properties, the parcel holds 2 and then both records
        // in order.
        dest.writeInt(properties.size)
        properties.forEach { properties ->
            properties.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateObject> =
            object : Parcelable.Creator<UpdateObject> {
                override fun createFromParcel(parcel: Parcel): UpdateObject {
                    val propertyCount = parcel.readInt()
                    val properties = mutableListOf<Property>()

                    // A count of zero skips the loop and yields an empty list.
                    for (i in 0 until propertyCount) {
                        properties.add(Property.CREATOR.createFromParcel(parcel))
                    }

                    return UpdateObject(properties)
                }

                override fun newArray(size: Int): Array<UpdateObject?> {
                    return arrayOfNulls(size)
                }
            }
    }

}

/*
 * Parcels a site address whose street and post code are optional, writing each present field
 * inline in a fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class SiteAddress(
    val name: Name,
    val street: Street?,
    val postCode: PostCode?,
    val location: Location
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        name.writeToParcel(parcel, flags)
        // A nullable field is preceded by a presence flag, 0 for null and 1 for a value that
        // follows, so the reader knows whether to read it.
        if (street == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            street.writeToParcel(parcel, flags)
        }
        if (postCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            postCode.writeToParcel(parcel, flags)
        }
        location.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SiteAddress> {
            override fun createFromParcel(parcel: Parcel): SiteAddress {
                // Reading happens inside the named arguments, which Kotlin evaluates in the order
                // written, so they must stay in write order: name, then the street flag and value,
                // then the post code flag and value, then location.
                return SiteAddress(
                    name = Name.CREATOR.createFromParcel(parcel),
                    street = if (parcel.readInt() == 0) null else Street.CREATOR.createFromParcel(parcel),
                    postCode = if (parcel.readInt() == 0) null else parcelableCreator<PostCode>().createFromParcel(parcel),
                    location = Location.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<SiteAddress?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Bundles a Washer with the id and name of its area and site and parcels them by hand:
 * writeToParcel hands each field to its own writer, and CREATOR reads them back in the same order
 * through the private constructor.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import kotlinx.parcelize.parcelableCreator

data class IdentifiedWasher private constructor(
    val areaId: AreaId,
    val areaName: Name,
    val siteId: SiteId,
    val siteName: Name,
    val washer: Washer,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order must match createFromParcel. Because areaName and siteName are both Name, swapping
     * them would not throw but would exchange the two names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        areaId.writeToParcel(parcel, flags)
        areaName.writeToParcel(parcel, flags)
        siteId.writeToParcel(parcel, flags)
        siteName.writeToParcel(parcel, flags)
        washer.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<IdentifiedWasher> {
        override fun createFromParcel(parcel: Parcel): IdentifiedWasher {
            // AreaId is read through parcelableCreator, and the other fields through their CREATOR
            // objects.
            return IdentifiedWasher(
                parcelableCreator<AreaId>().createFromParcel(parcel),
                Name.CREATOR.createFromParcel(parcel),
                SiteId.CREATOR.createFromParcel(parcel),
                Name.CREATOR.createFromParcel(parcel),
                Washer.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<IdentifiedWasher?> {
            return arrayOfNulls(size)
        }
    }
}

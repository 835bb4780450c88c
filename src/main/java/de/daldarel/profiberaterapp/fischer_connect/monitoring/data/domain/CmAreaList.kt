/*
 * Carries a site role together with an ordered list of area items across Android Parcels. The role
 * is written as its enum name, then the list as a count followed by each item. createFromParcel
 * reads them back in that same order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole

data class CmAreaList(
    val siteRole: CmcdSiteRole,
    val areas: List<CmAreaListItem>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(siteRole.name)   // [siteRole]
        areas.run {                         // [areas]
            // The count prefix tells the reader how many items to read. An empty list writes 0 and
            // no items.
            parcel.writeInt(size)
            forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<CmAreaList> {
        /**
         * List(n) calls the item creator n times in sequence, so items come back in the order they
         * were written.
         */
        override fun createFromParcel(parcel: Parcel): CmAreaList = CmAreaList(
            siteRole = CmcdSiteRole.valueOf(parcel.readString()!!),
            areas = List(parcel.readInt()) { parcelableCreator<CmAreaListItem>().createFromParcel(parcel) }
        )

        override fun newArray(size: Int): Array<CmAreaList?> = arrayOfNulls(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<CmAreaList> = Creator()
    }
}

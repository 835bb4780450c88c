package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.Labels
import java.util.Date
import kotlinx.parcelize.parcelableCreator

/**
 * Short summary of a site.
 *
 * @param siteId identifying the site item
 * @param hasPicture describing if the site has a picture.
 * @param name of the site.
 * @param lastModifiedAt last time the site item has been modified
 * @param lastModifiedBy person, who has most recently modified the site.
 * @param rights of the current user for this site item.
 * @param siteAddress post address of the site.
 */
data class SiteSummaryItem constructor(
    val siteId: SiteId,
    val hasPicture: HasPicture,
    override val name: Name,
    val lastModifiedAt: LastModifiedAt,
    val lastModifiedBy: LastModifiedBy,
    val rights: List<Any>,
    val siteAddress: SiteAddress? = null,
    val labels: Labels
) : Named, IdentifyingItem<SiteId>, Parcelable {
    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SiteSummaryItem> {
            // Fields are read in exactly the order writeToParcel writes them; changing the order
            // on one side only shifts every later field.
            override fun createFromParcel(parcel: Parcel): SiteSummaryItem {
                val siteId = SiteId.CREATOR.createFromParcel(parcel)
                val hasPicture = parcelableCreator<HasPicture>().createFromParcel(parcel)
                val name = Name.CREATOR.createFromParcel(parcel)
                val lastModifiedAt = LastModifiedAt.CREATOR.createFromParcel(parcel)
                val lastModifiedBy = LastModifiedBy.CREATOR.createFromParcel(parcel)
                // Rights come as a count followed by that many parcelables; a null element fails
                // on the !! here.
                val rights = List(parcel.readInt()) {
                    parcel.readParcelable<Parcelable>(SiteSummaryItem::class.java.classLoader)!!
                }
                val siteAddress =
                    if (parcel.readInt() == 0) null else SiteAddress.CREATOR.createFromParcel(parcel)
                val labels = parcelableCreator<Labels>().createFromParcel(parcel)
                return SiteSummaryItem(
                    siteId, hasPicture, name, lastModifiedAt, lastModifiedBy, rights, siteAddress,
                    labels
                )
            }

            override fun newArray(size: Int): Array<SiteSummaryItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            siteId.writeToParcel(this, flags)
            hasPicture.writeToParcel(this, flags)
            name.writeToParcel(this, flags)
            lastModifiedAt.writeToParcel(this, flags)
            lastModifiedBy.writeToParcel(this, flags)
            writeInt(rights.size)
            // Every right must be Parcelable, or this cast throws a ClassCastException.
            rights.forEach { this.writeParcelable(it as Parcelable, flags) }
            // Presence flag for the optional address: 0 means null and no address follows, 1 means
            // it does. Two rights and no address write 2, both rights, then 0.
            writeInt(if (siteAddress == null) 0 else 1)
            siteAddress?.writeToParcel(this, flags)
            labels.writeToParcel(this, flags)
        }
    }
}

/*
 * Carries a site's metadata, pages and rights across Android parcels by writing each field in a
 * fixed order and reading it back in that same order in CREATOR. Single fields write themselves
 * inline. Pages and rights are stored as a count followed by self-describing entries.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class Site(
    val hasPicture: HasPicture,
    val lastModifiedAt: LastModifiedAt,
    val lastModifiedBy: LastModifiedBy,
    val name: Name,
    val pages: List<Page>,
    val rights: List<Any>,
    val siteId: SiteId,
    val title: Title
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        hasPicture.writeToParcel(parcel, flags)
        lastModifiedAt.writeToParcel(parcel, flags)
        lastModifiedBy.writeToParcel(parcel, flags)
        name.writeToParcel(parcel, flags)
        // Each list is stored as a count followed by its entries; writeParcelable adds each
        // entry's class name so readParcelable can rebuild it.
        parcel.writeInt(pages.size)
        pages.forEach { page -> parcel.writeParcelable(page, flags) }
        parcel.writeInt(rights.size)
        // Every element of rights must be Parcelable, or the cast throws ClassCastException and
        // writing stops.
        rights.forEach { right -> parcel.writeParcelable(right as Parcelable, flags) }
        siteId.writeToParcel(parcel, flags)
        title.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Site> {
            // Fields are read into locals first, in the exact write order, so the named arguments
            // below may appear in any order.
            override fun createFromParcel(parcel: Parcel): Site {
                val hasPicture = parcelableCreator<HasPicture>().createFromParcel(parcel)
                val lastModifiedAt = LastModifiedAt.CREATOR.createFromParcel(parcel)
                val lastModifiedBy = LastModifiedBy.CREATOR.createFromParcel(parcel)
                val name = Name.CREATOR.createFromParcel(parcel)

                val pagesSize = parcel.readInt()
                val pages = buildList {
                    repeat((0..<pagesSize).count()) {
                        // Site's class loader resolves the stored class names, and !! turns a null
                        // entry into a NullPointerException.
                        add(parcel.readParcelable<Page>(Site::class.java.classLoader)!!)
                    }
                }
                val rightsSize = parcel.readInt()
                val rights = buildList {
                    repeat((0..<rightsSize).count()) {
                        add(parcel.readParcelable<Parcelable>(Site::class.java.classLoader)!!)
                    }
                }
                val siteId = SiteId.CREATOR.createFromParcel(parcel)
                val title = parcelableCreator<Title>().createFromParcel(parcel)

                return Site(
                    pages = pages,
                    rights = rights,
                    siteId = siteId,
                    hasPicture = hasPicture,
                    title = title,
                    name = name,
                    lastModifiedAt = lastModifiedAt,
                    lastModifiedBy = lastModifiedBy
                )
            }

            override fun newArray(size: Int): Array<Site?> {
                return arrayOfNulls(size)
            }
        }
    }
}

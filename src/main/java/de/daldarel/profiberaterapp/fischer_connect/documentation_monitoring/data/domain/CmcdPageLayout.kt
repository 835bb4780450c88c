/*
 * Holds a versioned layout with a title, an optional subtitle and product, and its pages. It
 * writes them into a Parcel in a fixed order that CREATOR reads back field by field. Each nullable
 * field is preceded by a presence flag, and the pages are preceded by their count.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class CmcdPageLayout(
    val version   : Version,
    val title     : Title,
    val subtitle  : Subtitle?,
    val product   : Product?,
    val pages     : List<CmcdPage>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        version.writeToParcel(parcel, flags)
        title.writeToParcel(parcel, flags)
        // A 0 marks a missing subtitle and a 1 marks a present one. The reader checks this flag
        // before calling the Subtitle creator, so both sides must agree on it.
        if (subtitle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            subtitle.writeToParcel(parcel, flags)
        }
        if (product == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            product.writeToParcel(parcel, flags)
        }
        // The count lets the reader rebuild the list. For example, three pages write 3 and then
        // each page, and 0 until 3 performs three page reads.
        parcel.writeInt(pages.size)
        pages.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<CmcdPageLayout> {

            override fun createFromParcel(parcel: Parcel) = CmcdPageLayout(
                version       = parcelableCreator<Version>().createFromParcel(parcel),
                title         = parcelableCreator<Title>().createFromParcel(parcel),
                subtitle      = if (parcel.readInt() == 0) null else parcelableCreator<Subtitle>().createFromParcel(parcel),
                product       = if (parcel.readInt() == 0) null else parcelableCreator<Product>().createFromParcel(parcel),
                pages         = (0 until parcel.readInt()).map { CmcdPage.CREATOR.createFromParcel(parcel) }
            )

            override fun newArray(size: Int) = arrayOfNulls<CmcdPageLayout>(size)
        }

        /**
         * Placeholder layout with no pages. Its subtitle is a present empty value rather than
         * null, so parceling it writes the flag 1.
         */
        val None = CmcdPageLayout(
            version       = Version(0),
            title         = Title(""),
            subtitle      = Subtitle(""),
            product       = null,
            pages         = emptyList()
        )
    }
}

/*
 * Gives a site role and its list of summary items a hand-written Parcelable form. writeToParcel
 * and createFromParcel must handle the fields in the same sequence: the role's enum name, then the
 * item count, then each item in list order.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

data class CdFirestopDocumentSummary(
    val siteRole: CmcdSiteRole,
    val items: List<CdFirestopDocumentSummaryItem>,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(siteRole.name)
        // The reader repeats item reads this many times, so an empty list writes just 0 and reads
        // back as an empty list.
        dest.writeInt(items.size)
        items.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR: Parcelable.Creator<CdFirestopDocumentSummary> {
        override fun createFromParcel(source: Parcel): CdFirestopDocumentSummary =
            with(source) {
                CdFirestopDocumentSummary(
                    siteRole = CmcdSiteRole.valueOf(readString()!!),
                    items = buildList {
                        repeat(readInt()) {
                            add(CdFirestopDocumentSummaryItem.createFromParcel(source))
                        }
                    },
                )
            }

        override fun newArray(size: Int): Array<CdFirestopDocumentSummary?> = arrayOfNulls(size)
    }
}

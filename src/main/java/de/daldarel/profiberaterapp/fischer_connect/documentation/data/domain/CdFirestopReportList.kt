/*
 * Wraps a list of CdFirestopReportListItem so it can travel in a Parcel as one value. The element
 * count is written first, then each item in list order. CREATOR reads that count and calls the
 * item creator that many times.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

class CdFirestopReportList(
    val items: List<CdFirestopReportListItem>,
) : Parcelable {
    @Suppress("TooManyFunctions")
    companion object {
        @JvmField
        @Suppress("UNUSED")
        val CREATOR: Parcelable.Creator<CdFirestopReportList> = object : Parcelable.Creator<CdFirestopReportList> {
            override fun createFromParcel(source: Parcel): CdFirestopReportList =
                CdFirestopReportList(
                    items = List(size = source.readInt()) {
                        CdFirestopReportListItem.CREATOR.createFromParcel(source)
                    },
                )

            override fun newArray(size: Int): Array<CdFirestopReportList?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(items.size)
        for (item in items) {
            item.writeToParcel(this, flags)
        }
    }
}

/*
 * Pairs a site role with an ordered list of summary items and makes the pair Parcelable. The role
 * goes first as its enum constant name, then the item count and each item, and the Creator reads
 * them back in that order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole

class CmSensorDiscSummary(
    val siteRole: CmcdSiteRole,
    val items: List<CmSensorDiscSummaryItem>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        // Storing the constant name ties the parcel to CmcdSiteRole's names: valueOf on read
        // throws IllegalArgumentException if no constant has that name.
        writeString(siteRole.name)
        writeInt(items.size)
        items.forEach { item -> item.writeToParcel(this, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CmSensorDiscSummary> = Creator()
    }

    class Creator : Parcelable.Creator<CmSensorDiscSummary> {
        override fun createFromParcel(source: Parcel): CmSensorDiscSummary = source.run {
            val siteRole = CmcdSiteRole.valueOf(readString()!!)
            val items = run {
                // The count written before the items sets how many are read; 0 yields an empty
                // list.
                val count = readInt()
                val items = mutableListOf<CmSensorDiscSummaryItem>()
                repeat(count) { items.add(parcelableCreator<CmSensorDiscSummaryItem>().createFromParcel(this)) }
                items
            }
            CmSensorDiscSummary(siteRole, items)
        }

        override fun newArray(size: Int): Array<CmSensorDiscSummary?> = arrayOfNulls(size)
    }
}

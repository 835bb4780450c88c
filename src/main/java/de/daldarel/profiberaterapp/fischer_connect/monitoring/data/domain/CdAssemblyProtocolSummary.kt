/*
 * Bundles a site role with its protocol summary items so the pair can travel in a Parcel.
 * writeToParcel writes the role's enum name, then an item count, then each item, and the CREATOR
 * reads those fields back in exactly that order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole

data class CdAssemblyProtocolSummary(
    val siteRole: CmcdSiteRole,
    val items: List<CdAssemblyProtocolSummaryItem>
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CdAssemblyProtocolSummary> =
        object : Parcelable.Creator<CdAssemblyProtocolSummary> {
          override fun createFromParcel(parcel: Parcel): CdAssemblyProtocolSummary {
            return CdAssemblyProtocolSummary(
                siteRole = CmcdSiteRole.valueOf(parcel.readString()!!),
                items = mutableListOf<CdAssemblyProtocolSummaryItem>().apply {
                  repeat(parcel.readInt()) {
                    this.add(CdAssemblyProtocolSummaryItem.CREATOR.createFromParcel(parcel))
                  }
                }
            )
          }

          override fun newArray(size: Int): Array<CdAssemblyProtocolSummary?> = arrayOfNulls(size)
        }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    with(out) {
      writeString(siteRole.name)
      writeInt(items.size)
      items.forEach { item -> item.writeToParcel(this, flags) }
    }
  }
}

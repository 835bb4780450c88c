/*
 * Carries a site role, a list of gateway summary items and a units value across Android parcels.
 * It writes and reads them by hand in one fixed order: role name, item count, each item, then
 * units.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole

class CmSensorGatewaySummary(
    val siteRole: CmcdSiteRole,
    val items: List<CmSensorGatewaySummaryItem>,
    val units: CmUnits
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CmSensorGatewaySummary> {
        override fun createFromParcel(parcel: Parcel): CmSensorGatewaySummary {
            return CmSensorGatewaySummary(
                siteRole = CmcdSiteRole.valueOf(parcel.readString()!!),
                items = List(parcel.readInt()) {
                    CmSensorGatewaySummaryItem.CREATOR.createFromParcel(parcel)
                },
                units = parcelableCreator<CmUnits>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<CmSensorGatewaySummary?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the enum constant's name is written, so valueOf in createFromParcel must find that
        // same name.
        parcel.writeString(siteRole.name)
        parcel.writeInt(items.size)
        for (item in items) {
            item.writeToParcel(parcel, flags)
        }
        units.writeToParcel(parcel, flags)
    }
}

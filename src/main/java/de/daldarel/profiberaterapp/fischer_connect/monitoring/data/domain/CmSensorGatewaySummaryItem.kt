/*
 * Parcels one gateway's summary: its id, name, status and label (exposed through HasStatus), port
 * count, optional battery level and plan location, provisioning time and its anchor summaries.
 * writeToParcel and createFromParcel walk the same field order. Adding, removing or reordering a
 * field must change both together, or every later value is read from the wrong bytes. Each
 * nullable field is preceded by an int presence flag.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.BatteryLevel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LowBattery
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.NumberPorts
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProvisionedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors.HasStatus

class CmSensorGatewaySummaryItem(
    val gatewayId: GatewayId,
    val name: Name,
    override val status: CmSensorGatewayStatus,
    override val statusLabel: StatusLabel,
    val numPorts: NumberPorts,
    val batteryLevel: BatteryLevel?,
    val lowBattery: LowBattery,
    val location: CmcdPlanLocation?,
    val provisionedAt: ProvisionedAt,
    val anchors: List<CmSensorAnchorSummary>
) : Parcelable, HasStatus {
    companion object CREATOR : Parcelable.Creator<CmSensorGatewaySummaryItem> {
        override fun createFromParcel(parcel: Parcel): CmSensorGatewaySummaryItem {
            return CmSensorGatewaySummaryItem(
                gatewayId = parcelableCreator<GatewayId>().createFromParcel(parcel),
                name = Name.CREATOR.createFromParcel(parcel),
                status = CmSensorGatewayStatus.valueOf(parcel.readString()!!),
                statusLabel = StatusLabel.CREATOR.createFromParcel(parcel),
                numPorts = NumberPorts.CREATOR.createFromParcel(parcel),
                batteryLevel = if (parcel.readInt() == 0) null else BatteryLevel.CREATOR.createFromParcel(parcel),
                lowBattery = LowBattery.CREATOR.createFromParcel(parcel),
                location = if (parcel.readInt() == 0) null else CmcdPlanLocation.CREATOR.createFromParcel(parcel),
                provisionedAt = ProvisionedAt.CREATOR.createFromParcel(parcel),
                anchors = List(parcel.readInt()) {
                    CmSensorAnchorSummary.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<CmSensorGatewaySummaryItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        gatewayId.writeToParcel(parcel, flags)
        name.writeToParcel(parcel, flags)
        // The status is stored by its constant name. On reading, readString()!! throws if the
        // string is missing and valueOf throws if the name is not a constant.
        parcel.writeString(status.name)
        statusLabel.writeToParcel(parcel, flags)
        numPorts.writeToParcel(parcel, flags)
        // batteryLevel is a val, so the else branch can use it without !! through a smart cast.
        if (batteryLevel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            batteryLevel.writeToParcel(parcel, flags)
        }
        lowBattery.writeToParcel(parcel, flags)
        // The flag is written even when location is null, because the reader always consumes one
        // int here before deciding whether to read a CmcdPlanLocation.
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            location.writeToParcel(parcel, flags)
        }
        provisionedAt.writeToParcel(parcel, flags)
        // The size goes before the elements so that List(size) in createFromParcel knows how many
        // anchors to read.
        parcel.writeInt(anchors.size)
        for (summary in anchors) {
            summary.writeToParcel(parcel, flags)
        }
    }
}

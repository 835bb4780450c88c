/*
 * Bundles a gateway's editable settings: name, heartbeat interval, low-battery switch and
 * low-battery alert threshold. Each field delegates its own parcelling, written and read in one
 * fixed sequence.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.LowBatterySwitch

data class CmSensorGatewayProperties(
    val name: CmSensorProperty,
    val heartbeatInterval: CmSensorProperty,
    val lowBatterySwitch: LowBatterySwitch,
    val lowBatteryAlertAt: CmSensorProperty,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        // The write order must match the read order in createFromParcel. Three of the fields share
        // the CmSensorProperty format, so swapping two of them would silently exchange their
        // values instead of failing.
        name.writeToParcel(parcel, flags)
        heartbeatInterval.writeToParcel(parcel, flags)
        lowBatterySwitch.writeToParcel(parcel, flags)
        lowBatteryAlertAt.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<CmSensorGatewayProperties> {
        override fun createFromParcel(parcel: Parcel): CmSensorGatewayProperties {
            // Kotlin evaluates these named arguments top to bottom, so the order in which they are
            // written here is the order in which they are read from the parcel.
            return CmSensorGatewayProperties(
                name = CmSensorProperty.CREATOR.createFromParcel(parcel),
                heartbeatInterval = CmSensorProperty.CREATOR.createFromParcel(parcel),
                lowBatterySwitch = LowBatterySwitch.CREATOR.createFromParcel(parcel),
                lowBatteryAlertAt = CmSensorProperty.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<CmSensorGatewayProperties?> {
            return arrayOfNulls(size)
        }
    }
}

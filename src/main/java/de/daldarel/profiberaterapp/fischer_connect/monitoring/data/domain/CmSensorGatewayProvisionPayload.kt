/*
 * Carries the data sent to provision a sensor gateway: a required gateway id and heartbeat
 * interval, plus optional name, plan location and geo coordinate. The internal constructor limits
 * direct creation to this module. Parcelling writes the two required fields first, then each
 * optional field behind an int presence flag. createFromParcel consumes them in exactly that
 * order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Interval
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdGeoCoordinate
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation

data class CmSensorGatewayProvisionPayload internal constructor(
    val gatewayId: GatewayId,
    val heartbeatInterval: Interval,
    val name: Name?,
    val planLocation: CmcdPlanLocation?,
    val geoCoordinate: CmcdGeoCoordinate?,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        // The required fields come first and carry no presence flag.
        gatewayId.writeToParcel(parcel, flags)
        heartbeatInterval.writeToParcel(parcel, flags)

        // Each optional field is preceded by a presence flag (1 = present, 0 = null)
        name?.also {
            // Because also returns its non-null receiver, the elvis branch that writes 0 runs only
            // when the field is null. For example, a null name with a present plan location writes
            // 0, then 1 followed by the location.
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        planLocation?.also {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        geoCoordinate?.also {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<CmSensorGatewayProvisionPayload> {
        override fun createFromParcel(parcel: Parcel): CmSensorGatewayProvisionPayload {
            return CmSensorGatewayProvisionPayload(
                gatewayId = parcelableCreator<GatewayId>().createFromParcel(parcel),
                heartbeatInterval = Interval.CREATOR.createFromParcel(parcel),
                name = if (parcel.readInt() == 0) null else Name.CREATOR.createFromParcel(parcel),
                planLocation = if (parcel.readInt() == 0) null else CmcdPlanLocation.CREATOR.createFromParcel(parcel),
                geoCoordinate = if (parcel.readInt() == 0) null else CmcdGeoCoordinate.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<CmSensorGatewayProvisionPayload?> {
            return arrayOfNulls(size)
        }
    }
}

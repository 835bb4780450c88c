/*
 * Models the two outcomes of identifying a sensor gateway: either it is unprovisioned and offers
 * heartbeat intervals, or it is provisioned and carries its gateway-with-parents record. Each
 * variant writes itself to a Parcel by hand and reads back through its own CREATOR in the same
 * field order. Neither variant writes a marker saying which one it is. A reader must therefore
 * already know the variant and pick the matching CREATOR.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

sealed interface CmSensorGatewayIdentifyResponse : Parcelable {
    data class UnprovisionedCmSensorGateway(
        val heartbeatIntervals: List<CmSensorGatewayHeartbeatInterval>
    ) : CmSensorGatewayIdentifyResponse {
        override fun describeContents() = 0

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int
        ) {
            // The size prefix tells createFromParcel how many interval records follow. For
            // example, two intervals write 2 and then two interval records back to back.
            parcel.writeInt(heartbeatIntervals.size)
            heartbeatIntervals.forEach { it.writeToParcel(parcel, flags) }
        }

        companion object CREATOR : Parcelable.Creator<UnprovisionedCmSensorGateway> {
            override fun createFromParcel(parcel: Parcel): UnprovisionedCmSensorGateway {
                // The count must be read before any interval, mirroring the order in
                // writeToParcel.
                val intervalCount = parcel.readInt()
                // The list capacity is preset from the count; ArrayList throws
                // IllegalArgumentException if the count read is negative.
                val heartbeatIntervals = ArrayList<CmSensorGatewayHeartbeatInterval>(intervalCount)

                repeat(intervalCount) {
                    heartbeatIntervals.add(
                        CmSensorGatewayHeartbeatInterval.CREATOR.createFromParcel(parcel)
                    )
                }

                return UnprovisionedCmSensorGateway(heartbeatIntervals = heartbeatIntervals)
            }

            override fun newArray(size: Int): Array<UnprovisionedCmSensorGateway?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ProvisionedCmSensorGateway(
        val sensorGatewayWithParents: CmSensorGatewayWithParents
    ) : CmSensorGatewayIdentifyResponse {
        override fun describeContents() = 0

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int
        ) {
            // Nothing else is written, so this variant's parcel content is exactly the nested
            // record's.
            sensorGatewayWithParents.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<ProvisionedCmSensorGateway> {
            override fun createFromParcel(parcel: Parcel): ProvisionedCmSensorGateway {
                return ProvisionedCmSensorGateway(
                    sensorGatewayWithParents = CmSensorGatewayWithParents.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }

            override fun newArray(size: Int): Array<ProvisionedCmSensorGateway?> {
                return arrayOfNulls(size)
            }
        }
    }
}

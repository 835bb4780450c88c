/*
 * Defines the two Parcelable forms of a sensor gateway identity: an unprovisioned one holding only
 * heartbeat intervals, and a provisioned one wrapping a SensorGatewayWithParents. Each subclass
 * writes its fields by hand and reads them back through its own CREATOR in the same order. No
 * marker for the subclass goes into the parcel, so the reading side must use the CREATOR that
 * matches what was written.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

sealed class SensorGatewayIdentification : Parcelable {
    data class UnprovisionedSensorGatewayIdentification(
        val heartbeatIntervals: List<HeartbeatInterval>
    ) : SensorGatewayIdentification() {

        /**
         * Equality and hash depend only on the interval list, so two instances with equal lists in
         * the same order are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UnprovisionedSensorGatewayIdentification) return false

            return heartbeatIntervals == other.heartbeatIntervals
        }

        override fun hashCode(): Int {
            return heartbeatIntervals.hashCode()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The count goes first so createFromParcel knows how many intervals to read back; each
            // interval then writes its own fields inline, with no class name or null marker.
            parcel.writeInt(heartbeatIntervals.size)
            heartbeatIntervals.forEach { heartbeatInterval ->
                heartbeatInterval.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<UnprovisionedSensorGatewayIdentification> {
                override fun createFromParcel(parcel: Parcel): UnprovisionedSensorGatewayIdentification {
                    val heartbeatIntervalSize = parcel.readInt()
                    val heartbeatIntervals = buildList {
                        // The range 0..<n holds n values, so this reads exactly as many intervals
                        // as were counted: a count of 3 gives three reads, and a zero or negative
                        // count gives an empty list.
                        repeat((0..<heartbeatIntervalSize).count()) {
                            add(HeartbeatInterval.CREATOR.createFromParcel(parcel))
                        }
                    }

                    return UnprovisionedSensorGatewayIdentification(
                        heartbeatIntervals = heartbeatIntervals
                    )
                }

                override fun newArray(size: Int): Array<UnprovisionedSensorGatewayIdentification?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class ProvisionedSensorGatewayIdentification(
        val sensorGatewayWithParents: SensorGatewayWithParents
    ) : SensorGatewayIdentification() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The wrapped object's fields are the whole payload, read back by the matching creator
            // below.
            sensorGatewayWithParents.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ProvisionedSensorGatewayIdentification> {
                override fun createFromParcel(parcel: Parcel): ProvisionedSensorGatewayIdentification {
                    return ProvisionedSensorGatewayIdentification(
                        sensorGatewayWithParents = parcelableCreator<SensorGatewayWithParents>().createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<ProvisionedSensorGatewayIdentification?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}

/*
 * Holds the settings used to configure a sensor gateway: an optional name and a required heartbeat
 * interval, with Parcel support for both.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Interval
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name

class CmSensorGatewayConfigurationPayload(
    val name: Name?,
    val heartbeatInterval: Interval,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The name goes first behind a 0/1 presence flag, and the interval follows with no flag.
        // createFromParcel must therefore read the flag, then the name if present, then the
        // interval.
        if (name == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            name.writeToParcel(dest, flags)
        }
        // This is written unconditionally because the property is non-null. Reading it back
        // assumes the name section was fully consumed first.
        heartbeatInterval.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<CmSensorGatewayConfigurationPayload> {
        override fun createFromParcel(source: Parcel): CmSensorGatewayConfigurationPayload {
            return CmSensorGatewayConfigurationPayload(
                if (source.readInt() == 0) null else Name.CREATOR.createFromParcel(source),
                Interval.CREATOR.createFromParcel(source),
            )
        }

        override fun newArray(size: Int): Array<CmSensorGatewayConfigurationPayload?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a gateway's sensor properties keyed by string, plus an optional plan location. It also
 * nests a string wrapper that Android can pass through a Parcel, although the outer class is not
 * itself Parcelable.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation

import kotlin.jvm.JvmInline

data class SensorGatewayConfiguration(
    val properties: Map<String, SensorProperty>,
    val poi: CmcdPlanLocation?,
) {
    @JvmInline
    value class LowBatteryAlertAt(val value: String) : Parcelable {
        companion object CREATOR : Parcelable.Creator<LowBatteryAlertAt> {
            /**
             * Throws on a null string, which writeToParcel never writes.
             */
            override fun createFromParcel(parcel: Parcel) =
                LowBatteryAlertAt(parcel.readString()!!)


            override fun newArray(size: Int): Array<LowBatteryAlertAt?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(value)
        }
    }
}

/*
 * Bundles the percent, temperature and torque units of a sensor disc into one Parcelable value.
 * writeToParcel and CREATOR.createFromParcel work as a pair: each field is written and read back
 * in one fixed order with no markers between them, so the two methods must always change together.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.PercentUnit
import de.daldarel.profiberaterapp.fischer_connect.data.TemperatureUnit
import de.daldarel.profiberaterapp.fischer_connect.data.TorqueUnit

class CmSensorDiscUnits(
    val percent: PercentUnit,
    val temperature: TemperatureUnit,
    val torque: TorqueUnit,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order is percent, temperature, torque, and createFromParcel reads in exactly this
        // order.
        percent.writeToParcel(dest, flags)
        temperature.writeToParcel(dest, flags)
        torque.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<CmSensorDiscUnits> {
        override fun createFromParcel(source: Parcel): CmSensorDiscUnits {
            return CmSensorDiscUnits(
                PercentUnit.CREATOR.createFromParcel(source),
                TemperatureUnit.CREATOR.createFromParcel(source),
                TorqueUnit.CREATOR.createFromParcel(source),
            )
        }

        override fun newArray(size: Int): Array<CmSensorDiscUnits?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a list of sensor anchor measurements together with their units, and implements Parcelable
 * by hand. writeToParcel writes the list size, then each measurement, then the units. CREATOR
 * reads them back in that same order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

class CmSensorAnchorTelemetry(
    val values: List<SensorAnchorMeasurement>,
    val units: CmUnits
): Parcelable {
    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<CmSensorAnchorTelemetry> = object : Parcelable.Creator<CmSensorAnchorTelemetry> {
            override fun createFromParcel(parcel: Parcel): CmSensorAnchorTelemetry {
                // The size tells the reader how many measurements to parse. With a size of 0 the
                // list is empty and the units follow at once.
                val serialValuesSize = parcel.readInt()
                val serialValues = List(serialValuesSize) { parcelableCreator<SensorAnchorMeasurement>().createFromParcel(parcel) }
                val units = parcelableCreator<CmUnits>().createFromParcel(parcel)
                return CmSensorAnchorTelemetry(serialValues, units)
            }

            override fun newArray(size: Int): Array<CmSensorAnchorTelemetry?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // There is no separator between items, so each measurement's read must consume exactly the
        // bytes its write produced.
        out.writeInt(this.values.size)
        this.values.forEach { it.writeToParcel(out, flags) }
        this.units.writeToParcel(out, flags)
    }
}

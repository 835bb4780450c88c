/*
 * Wraps an ordered list of sensor disc thresholds so it can travel as a Parcelable; the list is
 * written as its size followed by each threshold and is read back in the same order.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

class CmSensorDiscStatusThresholds(val thresholds: List<CmSensorDiscThreshold>) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(thresholds.size)
        thresholds.forEach { threshold -> threshold.writeToParcel(this, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CmSensorDiscStatusThresholds> = Creator()
    }

    class Creator : Parcelable.Creator<CmSensorDiscStatusThresholds> {
        override fun createFromParcel(source: Parcel): CmSensorDiscStatusThresholds = source.run {
            val thresholds = mutableListOf<CmSensorDiscThreshold>().apply {
                // Inside apply, this is the list, so this@run names the Parcel; repeat reads as
                // many thresholds as the size prefix gives, none for 0.
                repeat(readInt()) { add(parcelableCreator<CmSensorDiscThreshold>().createFromParcel(this@run)) }
            }
            CmSensorDiscStatusThresholds(thresholds)
        }

        override fun newArray(size: Int): Array<CmSensorDiscStatusThresholds?> = arrayOfNulls(size)
    }
}

/*
 * Sends a calibration reading (zero signal, load signal, temperature and an optional torque)
 * across an Android Parcel. writeToParcel and the nested Creator use one fixed field order, so
 * each side must match the other.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.LoadSignal
import de.daldarel.profiberaterapp.fischer_connect.data.Temperature
import de.daldarel.profiberaterapp.fischer_connect.data.ZeroSignal
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque

class CmSensorDiscCalibratePayload(
    val zeroSignal: ZeroSignal,
    val loadSignal: LoadSignal,
    val temperature: Temperature,
    val torque: Torque?
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Fields go zero signal, load signal, temperature, then torque. Reading them in any other
     * order would decode later values from the wrong offsets.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        zeroSignal.writeToParcel(out, flags)
        loadSignal.writeToParcel(out, flags)
        temperature.writeToParcel(out, flags)

        torque.also {
            // The flag is 1 when torque is present, followed by its data. A null torque writes
            // only a 0.
            out.writeInt(if (it == null) 0 else 1)
            it?.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<CmSensorDiscCalibratePayload> {
        override fun createFromParcel(parcel: Parcel): CmSensorDiscCalibratePayload {
            val zeroSignal = ZeroSignal.CREATOR.createFromParcel(parcel)
            val loadSignal = LoadSignal.CREATOR.createFromParcel(parcel)
            val temperature = Temperature.CREATOR.createFromParcel(parcel)

            // A 0 flag means nothing follows, so torque stays null.
            val torque = parcel.readInt().let {
                if (it == 0) null else parcelableCreator<Torque>().createFromParcel(parcel)
            }

            return CmSensorDiscCalibratePayload(zeroSignal, loadSignal, temperature, torque)
        }

        override fun newArray(size: Int): Array<CmSensorDiscCalibratePayload?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CmSensorDiscCalibratePayload> = Creator()
    }
}

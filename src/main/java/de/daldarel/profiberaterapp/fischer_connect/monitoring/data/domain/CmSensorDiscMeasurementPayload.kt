/*
 * Bundles a signal, a temperature and optional notes for a sensor disc measurement and makes them
 * Parcelable. The writer and the Creator agree on a fixed order: signal, temperature, then an int
 * flag, followed by notes only when the flag is 1.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.Signal
import de.daldarel.profiberaterapp.fischer_connect.data.Temperature
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes

class CmSensorDiscMeasurementPayload(
    val signal: Signal,
    val temperature: Temperature,
    val notes: Notes?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        signal.writeToParcel(this, flags)
        temperature.writeToParcel(this, flags)
        // A 0 flag alone marks missing notes; a 1 is followed by the Notes record.
        if (notes == null) {
            writeInt(0)
        } else {
            writeInt(1)
            notes.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CmSensorDiscMeasurementPayload> = Creator()
    }

    class Creator : Parcelable.Creator<CmSensorDiscMeasurementPayload> {
        override fun createFromParcel(parcel: Parcel): CmSensorDiscMeasurementPayload {
            val signal = Signal.CREATOR.createFromParcel(parcel)
            val temperature = Temperature.CREATOR.createFromParcel(parcel)
            // Any nonzero flag counts as present notes, and the flag int must be consumed before
            // the Notes creator reads.
            val notes = if (parcel.readInt() == 0) null else Notes.CREATOR.createFromParcel(parcel)
            return CmSensorDiscMeasurementPayload(signal, temperature, notes)
        }

        override fun newArray(size: Int): Array<CmSensorDiscMeasurementPayload?> = arrayOfNulls(size)
    }
}

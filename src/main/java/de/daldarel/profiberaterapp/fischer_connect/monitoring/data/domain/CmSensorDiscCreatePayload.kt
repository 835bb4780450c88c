/*
 * Sends the data for creating a sensor disc across an Android Parcel: its id, optional plan
 * location, name, torque and notes, and the required zero signal, load signal and temperature.
 * writeToParcel and the nested Creator walk the same field order. Each optional field is preceded
 * by an int flag, 0 for null and 1 for present, while the required signals are written with no
 * flag. CREATOR exposes the Creator as a static field for the platform.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.LoadSignal
import de.daldarel.profiberaterapp.fischer_connect.data.Temperature
import de.daldarel.profiberaterapp.fischer_connect.data.ZeroSignal
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation

class CmSensorDiscCreatePayload(
    val sensorDiscId: SensorDiscId,
    val planLocation: CmcdPlanLocation?,
    val name: Name?,
    val zeroSignal: ZeroSignal,
    val loadSignal: LoadSignal,
    val temperature: Temperature,
    val torque: Torque?,
    val notes: Notes?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the id goes through writeParcelable, which stores the class name before the data.
        // The reader must therefore use readParcelable rather than a fixed creator.
        out.writeParcelable(sensorDiscId, flags)

        planLocation.also {
            out.writeInt(if (it == null) 0 else 1)
            it?.writeToParcel(out, flags)
        }

        name.also {
            out.writeInt(if (it == null) 0 else 1)
            it?.writeToParcel(out, flags)
        }

        zeroSignal.writeToParcel(out, flags)
        loadSignal.writeToParcel(out, flags)
        temperature.writeToParcel(out, flags)

        torque.also {
            out.writeInt(if (it == null) 0 else 1)
            it?.writeToParcel(out, flags)
        }

        notes.also {
            out.writeInt(if (it == null) 0 else 1)
            it?.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<CmSensorDiscCreatePayload> {
        override fun createFromParcel(parcel: Parcel): CmSensorDiscCreatePayload {
            // This class's class loader resolves the SensorDiscId type named in the parcel. The !!
            // throws if a null was read in its place.
            val sensorDiscId = parcel.readParcelable<SensorDiscId>(CmSensorDiscCreatePayload::class.java.classLoader)!!

            // Each optional field is a flag followed by its body; planLocation comes first, then
            // name, mirroring the write order.
            val planLocation = parcel.readInt().let {
                if (it == 0) null else CmcdPlanLocation.CREATOR.createFromParcel(parcel)
            }

            val name = parcel.readInt().let {
                if (it == 0) null else Name.CREATOR.createFromParcel(parcel)
            }

            val zeroSignal = ZeroSignal.CREATOR.createFromParcel(parcel)
            val loadSignal = LoadSignal.CREATOR.createFromParcel(parcel)
            val temperature = Temperature.CREATOR.createFromParcel(parcel)

            // Torque is read through parcelableCreator, which finds its creator by type instead of
            // a CREATOR reference.
            val torque: Torque? = parcel.readInt().let {
                if (it == 0) null else parcelableCreator<Torque>().createFromParcel(parcel)
            }

            val notes: Notes? = parcel.readInt().let {
                if (it == 0) null else Notes.CREATOR.createFromParcel(parcel)
            }

            // The argument order must match the constructor, since several fields share nullable
            // optional types.
            return CmSensorDiscCreatePayload(
                sensorDiscId,
                planLocation,
                name,
                zeroSignal,
                loadSignal,
                temperature,
                torque,
                notes
            )
        }

        override fun newArray(size: Int): Array<CmSensorDiscCreatePayload?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CmSensorDiscCreatePayload> = Creator()
    }
}

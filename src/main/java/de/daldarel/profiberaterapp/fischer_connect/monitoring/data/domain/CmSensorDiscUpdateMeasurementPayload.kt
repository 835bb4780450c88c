/*
 * Wraps the optional notes of a sensor disc measurement update so they can pass through a Parcel,
 * using a leading int flag to carry the null case.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes

class CmSensorDiscUpdateMeasurementPayload(
    val notes: Notes?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (notes == null) {
            // Flag 0 marks absent notes, and nothing else is written after it. createFromParcel
            // reads this int first and returns null for 0, treating any other value as present.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            notes.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CmSensorDiscUpdateMeasurementPayload> {
        override fun createFromParcel(source: Parcel): CmSensorDiscUpdateMeasurementPayload {
            return CmSensorDiscUpdateMeasurementPayload(
                if (source.readInt() == 0) null else Notes.CREATOR.createFromParcel(source),
            )
        }

        override fun newArray(size: Int): Array<CmSensorDiscUpdateMeasurementPayload?> {
            return arrayOfNulls(size)
        }
    }
}

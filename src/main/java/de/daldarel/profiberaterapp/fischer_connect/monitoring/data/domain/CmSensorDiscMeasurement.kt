/*
 * Holds one complete sensor disc measurement, with optional notes, picture ids, units and creation
 * and change records, and makes it Parcelable. writeToParcel emits the fields in a fixed sequence
 * and Creator.createFromParcel reads them back in the same sequence, so the two must change
 * together.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.MeasurementPictureId
import de.daldarel.profiberaterapp.fischer_connect.data.Percent
import de.daldarel.profiberaterapp.fischer_connect.data.Temperature
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes

class CmSensorDiscMeasurement(
    val id: SensorDiscId,
    val percent: Percent,
    val temperature: Temperature,
    val notes: Notes?,
    val pictureIds: List<MeasurementPictureId>,
    val units: CmSensorDiscUnits,
    val createdBy: CreatedBy,
    val createdAt: CreatedAt,
    val lastModifiedBy: LastModifiedBy,
    val lastModifiedAt: LastModifiedAt
) : Parcelable {
    /**
     * Maps each picture id to its Uri in list order; no ids gives an empty list.
     */
    fun pictureUris(): List<Uri> = pictureIds.map { pictureId -> pictureId.pictureUri }

    override fun describeContents(): Int = 0

    /**
     * Only id goes through writeParcelable; the other fields are written bare, with no class name,
     * so the reader must call each type's CREATOR at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeParcelable(id, flags)
        percent.writeToParcel(this, flags)
        temperature.writeToParcel(this, flags)
        // Presence flag: null notes add a single 0, otherwise 1 is followed by the notes record.
        if (notes == null) {
            writeInt(0)
        } else {
            writeInt(1)
            notes.writeToParcel(this, flags)
        }
        // Size prefix for the reader; two pictures give 2 followed by two id records.
        writeInt(pictureIds.size)
        pictureIds.forEach { pictureId -> pictureId.writeToParcel(this, flags) }
        units.writeToParcel(this, flags)
        createdBy.writeToParcel(this, flags)
        createdAt.writeToParcel(this, flags)
        lastModifiedBy.writeToParcel(this, flags)
        lastModifiedAt.writeToParcel(this, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CmSensorDiscMeasurement> = Creator()
    }

    class Creator : Parcelable.Creator<CmSensorDiscMeasurement> {
        override fun createFromParcel(source: Parcel): CmSensorDiscMeasurement = source.run {
            // writeParcelable stored the id's class, so it is read back with a class loader; the
            // !! holds because a non-null id was written.
            val id = readParcelable<SensorDiscId>(CmSensorDiscMeasurement::class.java.classLoader)!!
            val percent = Percent.CREATOR.createFromParcel(this)
            val temperature = Temperature.CREATOR.createFromParcel(this)
            val notes = if (readInt() == 0) null else Notes.CREATOR.createFromParcel(this)
            // Reads the size prefix, then exactly that many ids; a count of 0 yields an empty
            // list.
            val pictureIds = run {
                val count = readInt()
                val ids = mutableListOf<MeasurementPictureId>()
                (0 until count).forEach { ids.add(MeasurementPictureId.CREATOR.createFromParcel(this)) }
                ids
            }
            val units = CmSensorDiscUnits.CREATOR.createFromParcel(this)
            val createdBy = CreatedBy.CREATOR.createFromParcel(this)
            val createdAt = CreatedAt.CREATOR.createFromParcel(this)
            val lastModifiedBy = LastModifiedBy.CREATOR.createFromParcel(this)
            val lastModifiedAt = LastModifiedAt.CREATOR.createFromParcel(this)
            CmSensorDiscMeasurement(id, percent, temperature, notes, pictureIds, units, createdBy,
                createdAt, lastModifiedBy, lastModifiedAt)
        }

        override fun newArray(size: Int): Array<CmSensorDiscMeasurement?> = arrayOfNulls(size)
    }
}

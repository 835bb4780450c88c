/*
 * Carries the condensed form of one measurement for a list row: id, percent, notes and picture
 * flags, and creator and creation time, as a Parcelable. writeToParcel and createFromParcel handle
 * these six fields in the same order with no optional or repeated parts, so reordering on one side
 * must be matched on the other.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.nfc.MeasurementId
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.HasNotes
import de.daldarel.profiberaterapp.fischer_connect.data.Percent
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture

class CmSensorDiscMeasurementListItem(
    val id: MeasurementId,
    val percent: Percent,
    val hasNotes: HasNotes,
    val hasPictures: HasPicture,
    val createdBy: CreatedBy,
    val createdAt: CreatedAt
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        // The id is written with writeParcelable, which stores its class; the other five fields
        // are written bare and must be read by their own creators.
        writeParcelable(id, flags)
        percent.writeToParcel(this, flags)
        hasNotes.writeToParcel(this, flags)
        hasPictures.writeToParcel(this, flags)
        createdBy.writeToParcel(this, flags)
        createdAt.writeToParcel(this, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CmSensorDiscMeasurementListItem> = Creator()
    }

    class Creator : Parcelable.Creator<CmSensorDiscMeasurementListItem> {
        override fun createFromParcel(source: Parcel): CmSensorDiscMeasurementListItem = source.run {
            // A class loader is needed because writeParcelable recorded the id's class; a non-null
            // id was written, so the !! holds.
            val id = readParcelable<MeasurementId>(CmSensorDiscMeasurementListItem::class.java.classLoader)!!
            val percent = Percent.CREATOR.createFromParcel(this)
            val hasNotes = HasNotes.CREATOR.createFromParcel(this)
            // HasPicture's creator is obtained through parcelableCreator rather than a CREATOR
            // reference, but it still has to read exactly what hasPictures wrote fourth.
            val hasPicture = parcelableCreator<HasPicture>().createFromParcel(this)
            val createdBy = CreatedBy.CREATOR.createFromParcel(this)
            val createdAt = CreatedAt.CREATOR.createFromParcel(this)
            CmSensorDiscMeasurementListItem(id, percent, hasNotes, hasPicture, createdBy, createdAt)
        }

        override fun newArray(size: Int): Array<CmSensorDiscMeasurementListItem?> = arrayOfNulls(size)
    }
}

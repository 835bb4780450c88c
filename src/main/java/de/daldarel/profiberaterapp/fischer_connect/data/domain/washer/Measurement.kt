/*
 * Bundles one washer measurement's metadata and percent value and flattens it to a Parcel field by
 * field; MeasurementCreator rebuilds it by handing the same parcel to each field type's creator in
 * turn, so the write order and the read order must stay aligned.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import kotlinx.parcelize.parcelableCreator

data class Measurement(
    val createdAt: CreatedAt,
    val createdBy: CreatedBy,
    val hasNotes: HasNotes,
    val hasPictures: HasPictures,
    val number: MeasurementNumber,
    val percent: UnitValue.Percent
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(createdAt.value)
        parcel.writeString(createdBy.value)
        // Booleans are stored as ints, 1 for true and 0 for false.
        parcel.writeInt(if (hasNotes.value) 1 else 0)
        parcel.writeInt(if (hasPictures.value) 1 else 0)
        parcel.writeInt(number.value)
        percent.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    class MeasurementCreator : Parcelable.Creator<Measurement> {
        override fun createFromParcel(parcel: Parcel): Measurement {
            // Arguments are evaluated top to bottom, consuming the parcel in the order
            // writeToParcel filled it; adding or reordering a field needs the same change in both
            // places.
            return Measurement(
                CreatedAt.CREATOR.createFromParcel(parcel),
                CreatedBy.CREATOR.createFromParcel(parcel),
                HasNotes.CREATOR.createFromParcel(parcel),
                HasPictures.CREATOR.createFromParcel(parcel),
                MeasurementNumber.CREATOR.createFromParcel(parcel),
                parcelableCreator<UnitValue.Percent>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Measurement?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Measurement> = MeasurementCreator()
    }
}

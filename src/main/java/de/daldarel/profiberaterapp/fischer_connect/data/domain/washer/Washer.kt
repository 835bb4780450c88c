/*
 * Holds one washer's identity, latest readings, picture flag, optional torque and location,
 * measurement history and modification stamps, and makes it Parcelable by hand. writeToParcel
 * emits the fields in a fixed sequence, putting a 0/1 presence int before each nullable field and
 * the size before the measurement list. CREATOR.createFromParcel reads the same sequence by
 * position, so both must change together. getPictureUrl derives an address from the uid through
 * SensorDiscService when hasPicture is set.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.nfc.Uid
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Poi
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Units
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service.SensorDiscService
import java.util.Date
import kotlinx.parcelize.parcelableCreator

data class Washer(
    val uid: Uid,
    val name: Name,
    val torque: UnitValue.TorqueInt?,
    val lastMeasurementPercent: LastMeasurementPercent,
    val lastTemperature: LastTemperature,
    val lastMeasurementAt: LastMeasurementAt,
    val hasPicture: HasPicture,
    val poi: Poi?,
    val measurements: List<Measurement>,
    val units: Units,
    val lastModifiedBy: LastModifiedBy,
    val lastModifiedAt: LastModifiedAt
) : Parcelable {

    // Null when the washer has no picture. A washer is a sensor disc whose id is its uid, so the
    // disc picture address serves; customerId and areaId are not part of it.
    fun getPictureUrl(customerId: Long, areaId: Long): String? {
        return if (hasPicture.value) {
            SensorDiscService.pictureUrl(uid.value)
        } else {
            null
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Parcels carry no field names, so any reordering, addition or removal here needs the
     * identical change in createFromParcel, or every later field is misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uid, flags)
        name.writeToParcel(parcel, flags)
        // A null torque writes only the 0 marker, while a present one writes 1 and then its own
        // data, matching the readInt() == 0 test on the reading side.
        if (torque == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            torque.writeToParcel(parcel, flags)
        }
        lastMeasurementPercent.writeToParcel(parcel, flags)
        lastTemperature.writeToParcel(parcel, flags)
        lastMeasurementAt.writeToParcel(parcel, flags)
        hasPicture.writeToParcel(parcel, flags)
        if (poi == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            poi.writeToParcel(parcel, flags)
        }
        // The size prefix lets List(parcel.readInt()) rebuild the list: 3 measurements write 3
        // followed by three entries, and an empty list writes just 0.
        parcel.writeInt(measurements.size)
        for (measurement in measurements) {
            measurement.writeToParcel(parcel, flags)
        }
        units.writeToParcel(parcel, flags)
        lastModifiedBy.writeToParcel(parcel, flags)
        lastModifiedAt.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<Washer> {
        /**
         * uid is written with writeParcelable, so it is read back with readParcelable using this
         * class's loader; the !! throws if the parcel held null at that position.
         */
        override fun createFromParcel(parcel: Parcel): Washer = Washer(
            parcel.readParcelable(Washer::class.java.classLoader)!!,
            Name.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) { null } else { parcelableCreator<UnitValue.TorqueInt>().createFromParcel(parcel) },
            LastMeasurementPercent.CREATOR.createFromParcel(parcel),
            LastTemperature.CREATOR.createFromParcel(parcel),
            LastMeasurementAt.CREATOR.createFromParcel(parcel),
            parcelableCreator<HasPicture>().createFromParcel(parcel),
            if (parcel.readInt() == 0) { null } else { Poi.CREATOR.createFromParcel(parcel) },
            List(parcel.readInt()) { Measurement.CREATOR.createFromParcel(parcel) },
            parcelableCreator<Units>().createFromParcel(parcel),
            LastModifiedBy.CREATOR.createFromParcel(parcel),
            LastModifiedAt.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<Washer?> = arrayOfNulls(size)
    }
}

/*
 * Parcels a temperature value under its own type: the wrapped value writes itself, and the creator
 * rebuilds it with the temperature type's creator before wrapping it again.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import kotlinx.parcelize.parcelableCreator

@JvmInline
value class LastTemperature(val value: UnitValue.Temperature) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LastTemperature> = LastTemperatureCreator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        value.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    class LastTemperatureCreator : Parcelable.Creator<LastTemperature> {
        override fun createFromParcel(parcel: Parcel): LastTemperature {
            // Reading must use the inner type's creator, because writeToParcel wrote only the
            // inner value's fields and no wrapper header.
            return LastTemperature(parcelableCreator<UnitValue.Temperature>().createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<LastTemperature?> {
            return arrayOfNulls(size)
        }
    }
}

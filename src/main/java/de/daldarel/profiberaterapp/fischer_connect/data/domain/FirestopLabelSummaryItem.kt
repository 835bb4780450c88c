/*
 * Carries the fields shown for one fire-stop label in a summary list and flattens them into an
 * Android Parcel by hand. The reads in createFromParcel mirror the writes in writeToParcel one for
 * one, with an int flag before the optional poi, so any field change must be made in both.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class FirestopLabelSummaryItem(
	val lastModifiedAt: LastModifiedAt,
	val lastModifiedBy: LastModifiedBy,
	val number: PoiNumber.FireStop,
	val poi: Poi?,
	val position: Int,
	val printed: Printed,
	val name: String,
) : Parcelable {

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<FirestopLabelSummaryItem> = object : Parcelable.Creator<FirestopLabelSummaryItem> {
			override fun createFromParcel(parcel: Parcel): FirestopLabelSummaryItem {
				val lastModifiedAt = LastModifiedAt.CREATOR.createFromParcel(parcel)
				val lastModifiedBy = LastModifiedBy.CREATOR.createFromParcel(parcel)
				val number = parcelableCreator<PoiNumber.FireStop>().createFromParcel(parcel)
				// A 0 flag marks an absent Poi, while 1, as written by writeToParcel, means a Poi
				// follows.
				val poi = if(parcel.readInt() == 0) { null } else { Poi.CREATOR.createFromParcel(parcel) }
				val position = parcel.readInt()
				val printed = parcelableCreator<Printed>().createFromParcel(parcel)
				// The !! holds because writeToParcel writes the non-null name as the last field.
				val name = parcel.readString()!!
				return FirestopLabelSummaryItem(lastModifiedAt, lastModifiedBy, number, poi, position, printed, name)
			}
			override fun newArray(size: Int): Array<FirestopLabelSummaryItem?> = arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		lastModifiedAt.writeToParcel(parcel, flags)
		lastModifiedBy.writeToParcel(parcel, flags)
		number.writeToParcel(parcel, flags)
		when(poi) {
			null -> parcel.writeInt(0)
			else -> {
				parcel.writeInt(1)
				poi.writeToParcel(parcel, flags)
			}
		}
		parcel.writeInt(position)
		printed.writeToParcel(parcel, flags)
		parcel.writeString(name)
	}
}

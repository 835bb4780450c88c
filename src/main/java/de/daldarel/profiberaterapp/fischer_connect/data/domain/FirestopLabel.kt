/*
 * Carries one fire-stop label's data and flattens it into an Android Parcel by hand. writeToParcel
 * emits the fields in a fixed order, and CREATOR.createFromParcel reads them back in that same
 * order, so adding, removing or reordering a field must be done in both places. The nullable poi
 * is preceded by an int presence flag, and the sections list is preceded by its length.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class FirestopLabel(
	val brotherTemplateUrl: TemplateUrl,
	val lastModifiedAt: LastModifiedAt,
	val lastModifiedBy: LastModifiedBy,
	val number: PoiNumber.FireStop,
	val poi: Poi?,
	val printed: Printed,
	val sections: List<Section>,
	val title: Title,
) : Parcelable {

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<FirestopLabel> = object : Parcelable.Creator<FirestopLabel> {
			override fun createFromParcel(parcel: Parcel): FirestopLabel {
				val templateUrl = parcelableCreator<TemplateUrl>().createFromParcel(parcel)
				val lastModifiedAt = LastModifiedAt.CREATOR.createFromParcel(parcel)
				val lastModifiedBy = LastModifiedBy.CREATOR.createFromParcel(parcel)
				val number = parcelableCreator<PoiNumber.FireStop>().createFromParcel(parcel)
				// Reads the presence flag written by writeToParcel: 0 yields null, and any other
				// value reads a Poi.
				val poi = if(parcel.readInt() == 0) { null } else { Poi.CREATOR.createFromParcel(parcel) }
				val printed = parcelableCreator<Printed>().createFromParcel(parcel)
				val size = parcel.readInt()
				// Pre-sizes the list to the written count. With a count of 0 the list stays empty
				// and the next bytes belong to title.
				val sections = ArrayList<Section>(size).also { list ->
					repeat(size) {
						list.add(Section.CREATOR.createFromParcel(parcel))
					}
				}
				val title = parcelableCreator<Title>().createFromParcel(parcel)
				return FirestopLabel(templateUrl, lastModifiedAt, lastModifiedBy, number, poi, printed, sections, title)
			}
			override fun newArray(size: Int): Array<FirestopLabel?> = arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		brotherTemplateUrl.writeToParcel(parcel, flags)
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
		printed.writeToParcel(parcel, flags)
		parcel.writeInt(sections.size)
		for (section in sections) {
			section.writeToParcel(parcel, flags)
		}
		title.writeToParcel(parcel, flags)
	}
}

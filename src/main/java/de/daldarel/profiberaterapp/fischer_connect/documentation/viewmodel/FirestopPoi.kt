/*
 * Holds one fire-stop point with its status, label and optional plan location, and writes it into
 * an Android Parcel and reads it back by hand. writeToParcel and createFromParcel must handle the
 * same fields in the same order, or every later field is read from the wrong bytes.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import kotlinx.parcelize.parcelableCreator

data class FirestopPoi(
	val number: PoiNumber.FireStop,
	val status: CdFirestopDocumentStatus,
	val statusLabel: StatusLabel,
	val location: CmcdPlanLocation?,
) : Parcelable {

	override fun describeContents(): Int = 0

	override fun writeToParcel(
		parcel: Parcel,
		flags: Int,
	) {
		number.writeToParcel(parcel, flags)
		// The status is stored by its constant name, and createFromParcel restores it with
		// valueOf, which throws if the name is unknown.
		parcel.writeString(status.name)
		statusLabel.writeToParcel(parcel, flags)
		// A flag int comes before the optional location: 1 means a location follows and 0 means
		// null. createFromParcel checks this flag before it reads the location.
		location
			?.let {
				parcel.writeInt(1)
				it.writeToParcel(parcel, flags)
			}
			?: parcel.writeInt(0)
	}

	companion object CREATOR : Parcelable.Creator<FirestopPoi> {
		override fun createFromParcel(parcel: Parcel): FirestopPoi =
			FirestopPoi(
				parcelableCreator<PoiNumber.FireStop>().createFromParcel(parcel),
				CdFirestopDocumentStatus.valueOf(parcel.readString()!!),
				StatusLabel.CREATOR.createFromParcel(parcel),
				parcel
					.takeIf { it.readInt() != 0 }
					?.let { CmcdPlanLocation.CREATOR.createFromParcel(it) },
			)

		override fun newArray(size: Int): Array<FirestopPoi?> = arrayOfNulls(size)
	}
}

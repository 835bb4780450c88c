/*
 * Pairs an id with a label and carries them through a parcel. writeToParcel writes the id and then
 * the label, and the nested Creator reads them back in that same order before building the
 * parameter.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Id
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Label

class CdProtocolNavigationParameter internal constructor(
    val id: Id,
    val label: Label
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        id.writeToParcel(out, flags)
        label.writeToParcel(out, flags)
    }

    class Creator : Parcelable.Creator<CdProtocolNavigationParameter> {

        override fun createFromParcel(parcel: Parcel): CdProtocolNavigationParameter {
            // This must follow the order of writeToParcel. Reading the label first would treat the
            // id's data as a label.
            val id: Id = Id.CREATOR.createFromParcel(parcel)
            val label: Label = Label.CREATOR.createFromParcel(parcel)

            return CdProtocolNavigationParameter(
                id = id,
                label = label
            )
        }

        override fun newArray(size: Int): Array<CdProtocolNavigationParameter?> = arrayOfNulls(size = size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CdProtocolNavigationParameter> = Creator()
    }
}

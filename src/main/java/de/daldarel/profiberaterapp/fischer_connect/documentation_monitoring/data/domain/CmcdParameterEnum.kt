/*
 * Pairs a displayed label with its stored value for a selectable option. The label is parceled
 * before the value, which is the order CREATOR reads them in.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.R

data class CmcdParameterEnum(
    val displayName: DisplayName,
    val value      : String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        displayName.writeToParcel(parcel, flags)
        parcel.writeString(value)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<CmcdParameterEnum> {

            override fun createFromParcel(parcel: Parcel) = CmcdParameterEnum(
                displayName = DisplayName.CREATOR.createFromParcel(parcel),
                value       = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<CmcdParameterEnum>(size)
        }

        /**
         * Builds the no-selection option. The label is resolved through the caller's resource
         * lookup, such as a Context string getter, so this code needs no Android context of its
         * own.
         */
        fun noSelection(resource: (id: Int) -> String): CmcdParameterEnum {
            val value = ""
            val displayName = DisplayName(resource(R.string.ab_no_selection))
            return CmcdParameterEnum(displayName, value)
        }
    }
}

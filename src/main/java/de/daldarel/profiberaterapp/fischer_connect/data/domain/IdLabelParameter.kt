/*
 * Holds an id and label pair and writes it to a Parcel as two strings, id first, which the creator
 * reads back in the same order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

data class IdLabelParameter(val id: String, val label: String) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<IdLabelParameter> = IdLabelParameterCreator()
    }

    class IdLabelParameterCreator : Parcelable.Creator<IdLabelParameter> {
        override fun createFromParcel(parcel: Parcel): IdLabelParameter {
            // Here !! throws if a string reads back as null, so this only works on data written by
            // writeToParcel from the non-null properties.
            return IdLabelParameter(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<IdLabelParameter?> {
            return Array(size) { null }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(label)
    }
}

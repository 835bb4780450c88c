/*
 * Pairs an id string with a value string, and the pair can be turned into JSON or written into an
 * Android Parcel.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PropertyModel(
    val id: String,
    val value: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes id and then value; createFromParcel must read them back in that same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(value)
    }

    class PropertyModelCreator : Parcelable.Creator<PropertyModel> {
        override fun createFromParcel(parcel: Parcel): PropertyModel {
            return PropertyModel(
                id = parcel.readString()!!,
                value = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PropertyModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PropertyModel> = PropertyModelCreator()
    }
}

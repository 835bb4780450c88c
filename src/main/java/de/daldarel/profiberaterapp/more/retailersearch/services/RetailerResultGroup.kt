/*
 * Holds a named, typed group of result elements, decoded from JSON and passed between Android
 * components as a Parcelable. Its elements can hold subgroups of this same type, so writing and
 * reading parcels recurses through the tree.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RetailerResultGroup(
    @Json(name = "Name")
    val name: String,
    @Json(name = "Type")
    val type: String,
    @Json(name = "Elements")
    val elements: List<RetailerResultGroupElement>
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
        // The element count is written before the elements so createFromParcel knows how many to
        // read back.
        parcel.writeInt(elements.size)
        elements.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<RetailerResultGroup> {
        /**
         * Fields must be read in exactly the order writeToParcel wrote them. A null string fails
         * at the !! check.
         */
        override fun createFromParcel(parcel: Parcel): RetailerResultGroup {
            val name = parcel.readString()!!
            val type = parcel.readString()!!
            val count = parcel.readInt()
            val list = ArrayList<RetailerResultGroupElement>(count)
            repeat(count) {
                list.add(RetailerResultGroupElement.CREATOR.createFromParcel(parcel))
            }
            return RetailerResultGroup(name, type, list)
        }

        override fun newArray(size: Int): Array<out RetailerResultGroup?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds one named entry of a result group with its record count and an optional nested
 * RetailerResultGroup. Its parcel code calls into that group's parcel code, which calls back into
 * this class for each element. Deep nesting therefore means deep recursion.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RetailerResultGroupElement(
    @Json(name = "Name")
    val name: String,
    @Json(name = "RecordCount")
    val recordCount: Int,
    @Json(name = "SubGroup")
    val subGroup: RetailerResultGroup?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(recordCount)
        // A flag of 0 marks a missing subgroup and 1 marks one that follows. The flag must come
        // before the subgroup data, because the reader checks it to decide whether anything more
        // belongs to this element.
        if (subGroup == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            subGroup.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<RetailerResultGroupElement> {
        override fun createFromParcel(parcel: Parcel): RetailerResultGroupElement {
            // The arguments are evaluated in order, which matches the write order: name,
            // recordCount, flag, then the subgroup if the flag is not 0.
            return RetailerResultGroupElement(
                parcel.readString()!!,
                parcel.readInt(),
                // read if subgroup has data in it
                if (parcel.readInt() == 0) null
                // read subgroup details
                else RetailerResultGroup.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<out RetailerResultGroupElement?> {
            return arrayOfNulls(size)
        }
    }
}

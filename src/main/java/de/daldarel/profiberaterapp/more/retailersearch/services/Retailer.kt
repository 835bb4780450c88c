/*
 * A retailer record that Moshi decodes from JSON and that is passed around as a Parcelable.
 * writeToParcel and CREATOR must list the fields in the same order. The display helpers join names
 * with newlines and retailer types with commas. partnerType reports "UNDEFINED" as null.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Retailer(
    @Json(name = "RetailerId") val retailerId: String,
    @Json(name = "Names") val names: List<String>,
    @Json(name = "Address") val address: Address,
    @Json(name = "Contact") val contact: Contact = Contact(),
    @Json(name = "Distance") val distance: Double?,
    @Json(name = "Unit") val unit: String?,
    @Json(name = "RetailerTypeList") val retailerTypeList: List<String>
) : Parcelable {
    var isSelected: Boolean = false

    @Json(name = "PartnerType")
    var partnerType: String? = null
        get() { return if (field == null || "UNDEFINED" == field) null else field }

    fun formattedNames(): String {
        val formatted = StringBuilder()
        names.forEach { name -> formatted.append(name).append("\n") }
        // Drops the trailing newline, so ["A","B"] becomes "A\nB". An empty list is not trimmed,
        // since a length of -1 would throw.
        if (names.isNotEmpty()) formatted.setLength(formatted.length - 1)

        return formatted.toString()
    }

    fun formattedRetailerType(): String {
        return retailerTypeList.joinToString(",\n")
    }

    companion object {
        val MOCK: Retailer = Retailer("retailerId", listOf("Name 1", "Name 2"), Address.MOCK, Contact(), 5.0, "km", emptyList())

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<Retailer> = object : Parcelable.Creator<Retailer> {
            override fun createFromParcel(parcel: Parcel): Retailer {
                // partnerType and isSelected are not in the parcel, so a recreated retailer has
                // them at their defaults.
                return Retailer(
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!,
                    Address.CREATOR.createFromParcel(parcel), Contact.CREATOR.createFromParcel(parcel), if (parcel.readInt() == 0) null else parcel.readDouble(), parcel.readString(), parcel.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<Retailer?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(retailerId)
        out.writeStringList(names)
        address.writeToParcel(out, flags)
        contact.writeToParcel(out, flags)
        // A flag int goes before the nullable distance: 0 means null, and 1 means a double
        // follows. CREATOR reads the flag to decide whether to read the double.
        if (distance == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(distance)
        }
        out.writeString(unit)
        out.writeStringList(retailerTypeList)
    }

    /**
     * Compares every constructor property plus isSelected, so retailers that differ only in
     * selection are unequal. partnerType is not compared.
     */
    override fun equals(other: Any?) =
        other is Retailer && retailerId == other.retailerId && names == other.names && address == other.address && contact == other.contact && distance == other.distance && unit == other.unit && retailerTypeList == other.retailerTypeList && (isSelected == other.isSelected)
}

/*
 * Holds a retailer's optional contact details. Moshi maps them from capitalized JSON keys, and
 * Android can pass them between components as a Parcelable. Parceling works by position:
 * writeToParcel writes the six fields in a fixed order, and CREATOR reads them back in that same
 * order.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Contact(
    @Json(name = "ContactPerson") val contactPerson: String? = null,
    @Json(name = "Email") val email: String? = null,
    @Json(name = "Phone") val phone: String? = null,
    @Json(name = "Fax") val fax: String? = null,
    @Json(name = "Url") val url: String? = null,
    @Json(name = "OnlineShopUrl") val onlineShopUrl: String? = null
) : Parcelable {
    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Contact> {
            // Each readString call takes the next value written by writeToParcel, so the argument
            // order here must match that method. Null fields come back as null.
            override fun createFromParcel(parcel: Parcel): Contact =
                Contact(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )

            override fun newArray(size: Int): Array<Contact?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(contactPerson)
            writeString(email)
            writeString(phone)
            writeString(fax)
            writeString(url)
            writeString(onlineShopUrl)
        }
    }
}

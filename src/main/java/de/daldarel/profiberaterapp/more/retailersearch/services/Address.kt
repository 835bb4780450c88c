/*
 * Address holds a retailer address read from JSON with capitalized keys and passed between Android
 * components as a Parcelable. Only latitude and longitude are non-null, so callers of the text
 * fields must handle null. writeToParcel and Creator.createFromParcel move the eight fields in the
 * same fixed order, and reordering either side alone would shift every later value. formatted()
 * turns the address into display text.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Address(
    @Json(name = "AddressLines") val addressLines: List<String>?,
    @Json(name = "City") val city: String?,
    @Json(name = "PostalCode") val postalCode: String?,
    @Json(name = "CountryCode") val countryCode: String?,
    @Json(name = "SubdivisionCode") val subdivisionCode: String? = null,
    @Json(name = "Latitude") val latitude: Double,
    @Json(name = "Longitude") val longitude: Double,
    @Json(name = "Continent") val continent: String?
) : Parcelable
{
    // Passes latitude first and longitude second to Coordinates.
    fun location() = Coordinates(latitude, longitude)

    // Example: lines ["Main St 1", ""], postal code "12345", city "Town" give "Main St 1\n12345
    // Town". With both null, the last line is a single space.
    fun formatted(): String
    {
        val sb = StringBuilder()
        addressLines?.forEach {
            // Empty lines are skipped so they do not produce blank rows.
            if (it.isNotEmpty()) {
                sb.append(it)
                sb.append("\n")
            }
        }
        sb.append(postalCode ?: "").append(" ").append(city ?: "")
        return sb.toString()
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        // A null list is written as a marker that createStringArrayList reads back as null.
        dest.writeStringList(addressLines)
        dest.writeString(city)
        dest.writeString(postalCode)
        dest.writeString(countryCode)
        dest.writeString(subdivisionCode)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(continent)
    }

    class Creator : Parcelable.Creator<Address>
    {
        override fun createFromParcel(parcel: Parcel) = Address(
            addressLines = parcel.createStringArrayList(),
            city = parcel.readString(),
            postalCode = parcel.readString(),
            countryCode = parcel.readString(),
            subdivisionCode = parcel.readString(),
            latitude = parcel.readDouble(),
            longitude = parcel.readDouble(),
            continent = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<Address>(size)
    }

    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<Address> = Creator()

        // formatted() on this value returns just " ", because it has no lines, postal code or
        // city.
        val MOCK = Address(
            addressLines = listOf(),
            city = null,
            postalCode = null,
            countryCode = null,
            subdivisionCode = null,
            latitude = 50.0,
            longitude = 9.0,
            continent = null
        )
    }
}

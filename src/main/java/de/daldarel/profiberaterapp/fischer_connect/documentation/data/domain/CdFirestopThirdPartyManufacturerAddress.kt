/*
 * Holds an address whose location is required while street, post code and country code may be
 * null, and writes it to and reads it from an Android Parcel. Each nullable field is preceded by
 * an int flag, 0 for null and 1 for present; location has no flag. CREATOR and writeToParcel both
 * follow the order street, postCode, location, countryCode, which alone ties the bytes to the
 * fields.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.CountryCode
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Location
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PostCode
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Street
import kotlinx.parcelize.parcelableCreator

/**
 * @property street see [Street]
 * @property postCode see [PostCode]
 * @property location see [Location]
 * @property countryCode see [CountryCode]
 */
class CdFirestopThirdPartyManufacturerAddress(
    val street: Street?,
    val postCode: PostCode?,
    val location: Location,
    val countryCode: CountryCode?,
) : Parcelable {

    @Suppress("TooManyFunctions")
    companion object {
        @JvmField
        @Suppress("UNUSED")
        val CREATOR: Parcelable.Creator<CdFirestopThirdPartyManufacturerAddress> = object : Parcelable.Creator<CdFirestopThirdPartyManufacturerAddress> {
            override fun createFromParcel(source: Parcel): CdFirestopThirdPartyManufacturerAddress = CdFirestopThirdPartyManufacturerAddress(
                street = if (source.readInt() == 0) {
                    null
                } else {
                    Street.CREATOR.createFromParcel(source)
                },
                postCode = if (source.readInt() == 0) {
                    null
                } else {
                    parcelableCreator<PostCode>().createFromParcel(source)
                },
                location = Location.CREATOR.createFromParcel(source),
                countryCode = if (source.readInt() == 0) {
                    null
                } else {
                    CountryCode.CREATOR.createFromParcel(source)
                },
            )

            override fun newArray(size: Int): Array<CdFirestopThirdPartyManufacturerAddress?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // Example: street null and postCode present gives 0, then 1 and the post code, then
        // location, then countryCode's flag.
        if (street == null) {
            writeInt(0)
        } else {
            writeInt(1)
            street.writeToParcel(this, flags)
        }
        if (postCode == null) {
            writeInt(0)
        } else {
            writeInt(1)
            postCode.writeToParcel(this, flags)
        }
        location.writeToParcel(this, flags)
        if (countryCode == null) {
            writeInt(0)
        } else {
            writeInt(1)
            countryCode.writeToParcel(this, flags)
        }
    }
}

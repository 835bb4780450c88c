/*
 * Address of a third-party manufacturer: location is required, while street, postCode and
 * countryCode may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopThirdPartyManufacturerAddressModel(
    val street: String?,
    val postCode: String?,
    val location: String,
    val countryCode: String?,
)

/*
 * Postal address of a site, where only location is required.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SiteAddressModel(
    val street: String?,
    val postCode: String?,
    val location: String
)

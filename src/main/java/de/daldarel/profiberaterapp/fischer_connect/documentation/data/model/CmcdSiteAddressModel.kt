/*
 * Holds a site address; only location must be non-null, and the other three parts may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
class CmcdSiteAddressModel(
    val street: String?,
    val postCode: String?,
    val location: String,
    val country: String?
)

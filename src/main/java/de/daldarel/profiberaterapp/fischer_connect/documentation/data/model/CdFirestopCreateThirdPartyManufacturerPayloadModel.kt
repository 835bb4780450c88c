/*
 * Holds a required name and optional address, phone, email and web fields, serialized by the
 * matching JSON adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class CdFirestopCreateThirdPartyManufacturerPayloadModel(
    val name: String,
    val address: CdFirestopThirdPartyManufacturerAddressModel?,
    val phone: String?,
    val email: String?,
    val web: String?
)

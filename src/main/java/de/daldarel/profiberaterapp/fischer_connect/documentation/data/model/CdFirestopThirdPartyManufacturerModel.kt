/*
 * Third-party manufacturer record: id, active, name, createdBy and createdAt are non-null, while
 * address, phone, email and web may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopThirdPartyManufacturerModel(
    val id: String,
    val active: Boolean,
    val name: String,
    val address: CdFirestopThirdPartyManufacturerAddressModel?,
    val phone: String?,
    val email: String?,
    val web: String?,
    val createdBy: String,
    val createdAt: Long,
)

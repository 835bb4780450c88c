/*
 * Carries one accessory entry parsed by Moshi; existsInPoc, name and type are required, the rest
 * nullable.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MortarFixComputeCartridgeAccessoryModel (
    val existsInPoc: Boolean,
    val articleNumber: String?,
    val name: String,
    val pictureUrl: String?,
    val marketingClaim: String?,
    val type: String
)

/*
 * Moshi-parsed mortar cartridge data: volumes in mL and scale units, amount, drill holes per
 * cartridge and accessories; only pictureUrl and marketingClaim may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MortarFixComputeCartridgeModel (
    val existsInPoc: Boolean,
    val articleNumber: String,
    val mortarName: String,
    val articleName: String,
    val pictureUrl: String?,
    val marketingClaim: String?,
    val cartridgeVolumeML: Int,
    val cartridgeScaleUnits: Int,
    val totalVolumeML: Int,
    val totalVolumeScaleUnits: Int,
    val amount: Int,
    val drillHolesPerCartridge: Double,
    val accessories: List<MortarFixComputeCartridgeAccessoryModel>
)

/*
 * Holds a drill-hole volume in millilitres and in scale units, plus a cartridge list, as one
 * JSON-mapped object.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdviserComputeModel(
    val volumePerDrillHoleML: Int,
    val volumePerDrillHoleScaleUnits: Int,
    val cartridges: List<MortarFixComputeCartridgeModel>,
)

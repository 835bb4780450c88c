/*
 * Immutable value in which only poi may be null and every other field is required; the JsonClass
 * annotation has Moshi generate its JSON adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.UnitSystem
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TemperatureUnit

@JsonClass(generateAdapter = true)
data class CreateProtocolModel(
    val dataTableRows: List<DataTableRowModel>,
    val kind: String,
    val poi: PoiModel?,
    val properties: List<PropertyModel>,
    val temperatureUnit: TemperatureUnit,
    val unitSystem: UnitSystem
)

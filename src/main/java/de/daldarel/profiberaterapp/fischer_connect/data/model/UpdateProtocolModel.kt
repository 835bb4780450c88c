/*
 * Holds table rows as string maps, an optional PoiModel and a PropertyModel list.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateProtocolModel(
  val dataTableRows: List<Map<String, String>>,
  val poi: PoiModel?,
  val properties: List<PropertyModel>
)

/*
 * Immutable record that links a washer to its area and site ids and names.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AreaWasherModel(
	val areaId: Long,
	val areaName: String,
	val siteId: Long,
	val siteName: String,
	val washer: WasherModel
)

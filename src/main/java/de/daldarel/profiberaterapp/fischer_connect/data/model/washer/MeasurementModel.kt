/*
 * Immutable record of a measurement's creation time, creator, note and picture flags, number and
 * percentage, for Moshi.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class MeasurementModel(
	val createdAt: Date,
	val createdBy: String,
	val hasNotes: Boolean,
	val hasPictures: Boolean,
	val number: Int,
	val percent: Double
)

/*
 * Declares the JSON shape of one measurement list entry; all six properties are non-null and must
 * be present when parsed.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

import java.math.BigDecimal

@JsonClass(generateAdapter = true)
class CmSensorDiscMeasurementListItemModel(
    val id: String,
    val percent: BigDecimal,
    val hasNotes: Boolean,
    val hasPictures: Boolean,
    val createdBy: String,
    val createdAt: Long,
)

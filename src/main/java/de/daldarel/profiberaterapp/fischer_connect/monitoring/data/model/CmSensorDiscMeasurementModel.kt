/*
 * Declares a full sensor disc measurement record that Moshi maps through a dedicated adapter;
 * every property is required except notes, which may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorDiscMeasurementModel(
    val id: String,
    val percent: Float,
    val temperature: Float,
    val notes: String?,
    val pictureIds: List<String>,
    val units: CmSensorDiscUnitsModel,
    val createdBy: String,
    val createdAt: Long,
    val lastModifiedBy: String,
    val lastModifiedAt: Long,
)

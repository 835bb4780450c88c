/*
 * Ten-field record that Moshi finds the MeasurementResultModelJsonAdapter class for by name,
 * because of @JsonClass; only notes may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.data.model.UnitsModel
import java.util.Date

@JsonClass(generateAdapter = true)
data class MeasurementResultModel(
    val createdAt: Date,
    val createdBy: String,
    val lastModifiedAt: Date,
    val lastModifiedBy: String,
    val notes: String?,
    val number: Int,
    val percent: Double,
    val pictureIds: List<Int>,
    val temperature: Double,
    val units: UnitsModel
)

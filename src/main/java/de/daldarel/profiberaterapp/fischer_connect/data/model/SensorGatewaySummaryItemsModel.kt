/*
 * Wraps a list of gateway summary items together with a UnitsModel, for JSON parsing.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SensorGatewaySummaryItemsModel(
    val items: List<SensorGatewaySummaryItemModel>,
    val units: UnitsModel
)

package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonClass

/**
 * Repräsentiert eine Liste von Washer-Zusammenfassungen.
 */
@JsonClass(generateAdapter = true)
data class WasherSummaryItemsModel(
    val items: List<WasherSummaryItemModel>,
)

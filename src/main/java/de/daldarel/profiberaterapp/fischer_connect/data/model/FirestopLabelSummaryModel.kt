/*
 * Holds one label's summary data, where only poi may be null and every other property is required.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirestopLabelSummaryModel(
    val lastModifiedAt: Long,
    val lastModifiedBy: String,
    val number: Int,
    val poi: PoiModel?,
    val pos: Int,
    val printed: Boolean,
    val name: String
)

/*
 * One protocol's summary fields; only poi may be null, and ProtocolSummaryModelJsonAdapter maps it
 * to JSON.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProtocolSummaryModel (
    val closed: Boolean,
    val lastModifiedAt: Long,
    val lastModifiedBy: String,
    val name: String,
    val number: Int,
    val poi: PoiModel?,
    val tag: String,
)

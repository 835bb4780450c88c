/*
 * Wraps the protocol summaries that ProtocolSummariesModelJsonAdapter reads from an "items" array.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProtocolSummariesModel (
    val items: List<ProtocolSummaryModel>,
)

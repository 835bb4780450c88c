/*
 * Moshi-mapped wrapper that holds the list of document summary items.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopEjDocumentSummary(
    val items: List<CdFirestopEjDocumentSummaryItem>
)

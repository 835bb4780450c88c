package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

/**
 * Model class with a summary of all registered fire stop systems (without detail data).
 *
 * @property items Registered fire stop system entries
 */
@JsonClass(generateAdapter = true)
class CdFirestopEjDocumentSummaryModel(
  val items: List<CdFirestopEjDocumentSummaryItemModel>
)

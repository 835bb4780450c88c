/*
 * Holds the two document lists of a JSON object under the keys AdditionalDocuments and Approvals.
 * Either list is null when its key is absent.
 */
package de.daldarel.profiberaterapp.util.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.catalog.model.Document

@JsonClass(generateAdapter = true)
class Documents(
    @Json(name = "AdditionalDocuments")
    val additionalDocuments: List<Document>?,
    @Json(name = "Approvals")
    val approvals: List<Document>?
)

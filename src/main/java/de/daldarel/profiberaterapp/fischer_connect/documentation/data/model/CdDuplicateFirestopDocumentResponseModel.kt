/*
 * Response body holding a list of string document ids, with a generated Moshi adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdDuplicateFirestopDocumentResponseModel(
    val documentIds: List<String>
)

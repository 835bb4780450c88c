/*
 * Holds a list of DocumentPropertyModel and a list of product id strings, read and written by
 * Moshi through CdFirestopEjCreationPayloadModelJsonAdapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.DocumentPropertyModel

@JsonClass(generateAdapter = true)
class CdFirestopEjCreationPayloadModel(
    val properties: List<DocumentPropertyModel>,
    val productIds: List<String>,
)

/*
 * Payload pairing document properties with product ids, mapped to JSON by Moshi; both lists are
 * required.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.DocumentPropertyModel

@JsonClass(generateAdapter = true)
class CdFirestopUpdateDocumentPayloadModel(
    val properties: List<DocumentPropertyModel>,
    val productIds: List<String>
)

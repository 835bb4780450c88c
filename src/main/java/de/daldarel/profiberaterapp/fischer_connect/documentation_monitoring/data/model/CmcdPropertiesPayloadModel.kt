package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonClass

/**
 * JSON wrapper for the CMCD properties payload:
 * `{ "properties": [ ... ] }`.
 */
@JsonClass(generateAdapter = true)
class CmcdPropertiesPayloadModel(
  val properties: List<DocumentPropertyModel>,
)

package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

/**
 * Model class with the information of one registered fire stop system entry.
 *
 * @property id Unique ID of the entry
 * @property ejNumber Internal number of the document
 * @property name Individual name of the document
 * @property documentType Short description of the document type
 * @property documentSize Size of the document
 * @property createdBy Name of the user who created this document
 */
@JsonClass(generateAdapter = true)
class CdFirestopEjDocumentSummaryItemModel(
  val id: String,
  val ejNumber: String,
  val name: String,
  val documentType: String,
  val documentSize: Long,
  val createdBy: String
)

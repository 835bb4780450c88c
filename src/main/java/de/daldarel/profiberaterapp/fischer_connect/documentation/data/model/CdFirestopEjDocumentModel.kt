package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionLayoutModel

/**
 * Model class to deserialize the EJ document data of the fire stop model.
 *
 * @property id Unique ID of the document
 * @property layout Layout information of the document
 */
@JsonClass(generateAdapter = true)
class CdFirestopEjDocumentModel(
  val id: String,
  val layout: CmcdSectionLayoutModel
)

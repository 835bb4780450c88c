package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

/**
 * Model class to deserialize the data of the listed products for the fire stop systems.
 *
 * @property id Unique ID of the product
 * @property name Display name of the product
 * @property pictureUrl URL of the product picture
 * @property articleNumber Article number of the product
 */
@JsonClass(generateAdapter = true)
class CdFirestopEjProductModel(
  val id: String,
  val name: String,
  val pictureUrl: String,
  val articleNumber: String
)

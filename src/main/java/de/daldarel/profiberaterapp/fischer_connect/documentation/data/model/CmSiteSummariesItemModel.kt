package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

/**
 * siteAddress alone may be null. protocols, gateways and discs are var, so they can be changed
 * after the object is built.
 */
@JsonClass(generateAdapter = true)
class CmSiteSummariesItemModel(

  /**
   * The id of the site.
   */
  val siteId: String,

  /**
   * The name of the site.
   */
  val name: String,

  /**
   * The site address.
   */
  val siteAddress: CmcdSiteAddressModel?,

  /**
   * If the site has a picture.
   */
  val hasPicture: Boolean,

  /**
   * The number of protocols for the site.
   */
  var protocols: Int,

  /**
   * The number of gateways for the site.
   */
  var gateways: Int,

  /**
   * The number of discs for the site.
   */
  var discs: Int,

  /**
   * The role of the user for the site.
   */
  val role: String,

  /**
   * The time of the last activity.
   */
  val lastActivityAt: Long,

  /**
   * The user of the last activity.
   */
  val lastActivityBy: String
)

/*
 * Pairs a token string with a list of site ids, both required in JSON.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionRequestsModel(
  val siteIds: List<Long>,
  val token: String
)

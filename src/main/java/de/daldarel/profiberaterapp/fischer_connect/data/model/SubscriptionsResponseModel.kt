/*
 * Response holding a list of subscriptions, each pairing a string id with a numeric site id.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionsResponseModel(
  val subscriptions: List<SubscriptionModel>
) {
  @JsonClass(generateAdapter = true)
  data class SubscriptionModel(
    val id: String,
    val siteId: Long
  )
}
